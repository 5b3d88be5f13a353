// Stand-in for Anko's startActivity extension (no registry here serves Anko): starts an activity with the pairs as extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    params.forEach { (key, value) -> intent.putExtra(key, value as String?) }
    startActivity(intent)
}
