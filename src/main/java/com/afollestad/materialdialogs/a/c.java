/*
 * Loads typefaces from the assets "fonts/" folder and caches them by path in the static k
 * instance, locking on it so concurrent callers share one load. A failed load returns null and is
 * not cached, so the next call tries again.
 */
package com.afollestad.materialdialogs.a;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.e.k;

public class c {

  private static final k<String, Typeface> a = new k<>();

  public static Typeface a(Context context, String typefacePath) {
    synchronized (a) {
      if (!a.containsKey(typefacePath)) {
        try {
          final Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", typefacePath));
          a.put(typefacePath, typeface);
          return typeface;
        } catch (RuntimeException e) {
          // Typeface not found, return null
          return null;
        }
      }
      else return a.get(typefacePath);
    }
  }
}
