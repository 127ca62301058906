package android.support.v4.e;

import java.util.HashMap;

/** Stand-in for the support library's small array map: a plain map. */
public class k<K, V> extends HashMap<K, V> {
}
