// Stand-in for the magicshow library (not served by any registry here): only the members this app calls.
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class Constants {
    public static final MagicFilterType[] FILTER_TYPES = MagicFilterType.values();
}
