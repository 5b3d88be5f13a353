// Stand-in for Anko's internals (no registry here serves Anko): starts an activity with the pairs as extras.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent

object AnkoInternals {

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        params.forEach { (key, value) -> intent.putExtra(key, value as String?) }
        ctx.startActivity(intent)
    }
}
