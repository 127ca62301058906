/*
 * Static helpers that read one attribute from a Context's theme and return it as a color, pixel
 * size, boolean, drawable, string, color state list or GravityEnum value. The file also holds
 * color alpha and darkness math, a view-background setter and soft-keyboard show and hide for a
 * MaterialDialog. Each theme reader uses the same pattern: obtain a one-entry TypedArray for the
 * attribute, read index 0 with a default, and recycle the array in a finally block. The divider
 * color and g() both build on the textColorPrimary lookup, and the divider color also uses the
 * darkness test.
 */
package com.afollestad.materialdialogs.a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Utility methods for resolving theme attributes and other things.
 */
@SuppressWarnings("WeakerAccess, RestrictedApi")
public class a {

  /**
   * Adjusts alpha of a color.
   *
   * @param color int color
   * @param factor this value must be within the range 0..1
   * @return int color with adjusted alpha value
   */
  public static int a(int color, float factor) {
    // Only alpha is scaled and rounded, and the RGB channels pass through unchanged; for example,
    // alpha 200 with factor 0.4 gives 80.
    int alpha = Math.round(Color.alpha(color) * factor);
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    return Color.argb(alpha, red, green, blue);
  }

  /**
   * Picks a 30%-alpha divider that contrasts with the text color: dark primary text gives black,
   * light text gives white. 255 * 0.3 = 76.5 rounds to alpha 77. An unset attribute reads as 0,
   * which counts as dark, so it gives the black divider.
   */
  public static int a(Context context) {
    int foreground =
        a(context, android.R.attr.textColorPrimary);
    int dividerColor;
    if (a(foreground)) {
      // Light background
      dividerColor = a(Color.BLACK, 0.3f);
    } else {
      // Dark background
      dividerColor = a(Color.WHITE, 0.3f);
    }
    return dividerColor;
  }

  public static int a(Context context, int attr) {
    return a(context, attr, 0);
  }

  public static int a(Context context, int attr, int defaultValue) {
    // The array must be recycled after use; the value is read before the finally block recycles
    // it, and recycling still happens if the read throws.
    final TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return typedArray.getColor(0, defaultValue);
    } finally {
      typedArray.recycle();
    }
  }

  public static int e(Context context, int attr) {
    // Returns -1 when the theme does not set the attribute, so callers can tell "unset" apart from
    // a real size of 0.
    return b(context, attr, -1);
  }

  private static int b(Context context, int attr, int defaultValue) {
    final TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return typedArray.getDimensionPixelSize(0, defaultValue);
    } finally {
      typedArray.recycle();
    }
  }

  public static boolean f(Context context, int attr) {
    return a(context, attr, false);
  }

  public static boolean a(Context context, int attr, boolean defaultValue) {
    final TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      return typedArray.getBoolean(0, defaultValue);
    } finally {
      typedArray.recycle();
    }
  }

  /**
   * Encodes a gravity as the integer the theme attribute uses, the inverse of the GravityEnum
   * reader below: CENTER is 1, END is 2, and START or any other value stays 0.
   */
  private static int a(GravityEnum gravityEnum) {
    int gravity = 0;
    switch (gravityEnum) {
      case CENTER:
        gravity = 1;
        break;
      case END:
        gravity = 2;
        break;
    }
    return gravity;
  }


  public static ColorStateList a(
      Context context, int attr, ColorStateList def) {
    final TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      // peekValue returns null when the theme does not define the attribute, so def is returned
      // without reading further.
      final TypedValue value = typedArray.peekValue(0);
      if (value == null) {
        return def;
      }
      // A plain color value is wrapped by g(), which adds a 40%-alpha disabled state; any other
      // value, such as a selector resource, is loaded as a ColorStateList.
      if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
          && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
        // It's an int color, construct a ColorStateList from it
        return g(context, value.data);
      }
      ColorStateList stateList = typedArray.getColorStateList(0);
      return stateList != null ? stateList : def;
    } finally {
      typedArray.recycle();
    }
  }

  /**
   * A selectedColor of 0 is replaced by the theme's textColorPrimary, so fully transparent black
   * cannot be requested through this method.
   */
  public static ColorStateList g(Context context, int selectedColor) {
    int primary = a(context, android.R.attr.textColorPrimary);
    if (selectedColor == 0) {
      selectedColor = primary;
    }
    // Order matters because the first matching entry wins: the empty set matches every state, so
    // it must come last or the disabled entry would never apply.
    int[][] states = {
        new int[] {-android.R.attr.state_enabled},
        new int[] {}
    };
    int[] colors = {
        a(selectedColor, 0.4f),
        selectedColor
    };
    return new ColorStateList(states, colors);
  }

  public static int b(Context context, int color) {
    return ContextCompat.getColor(context, color);
  }

  private static Drawable a(
      Context context, int attr, Drawable def) {
    final TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      // An unset attribute gives null, which is replaced by def; d() passes null, so callers of
      // d() must handle a null result.
      final Drawable result = typedArray.getDrawable(0);
      if (result == null) {
        return def;
      }
      return result;
    } finally {
      typedArray.recycle();
    }
  }

  public static Drawable d(Context context, int attr) {
    return a(context, attr, (Drawable) null);
  }

  public static String c(Context context,int defStyleAttr){
    TypedValue tv = new TypedValue();
    // resolveRefs is true, so references are followed to the final value before its string is
    // taken; tv.string is null when that value carries no string.
    context.getTheme().resolveAttribute(defStyleAttr, tv, true);
    return (String)tv.string;

  }

  public static void a(View view, Drawable drawable) {
    // setBackground exists only from API 16, so older devices fall back to the deprecated setter.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      //noinspection deprecation
      view.setBackgroundDrawable(drawable);
    } else {
      view.setBackground(drawable);
    }
  }

  public static GravityEnum a(Context context, int attr, GravityEnum def) {
    final TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] {attr});
    try {
      // def is encoded with the same 0/1/2 mapping, so an unset attribute decodes back to def. def
      // must be non-null, because switching on a null enum throws NullPointerException. Values
      // other than 1 and 2 decode to START.
      int value = typedArray.getInt(0, a(def));
      switch (value) {
        case 1:
          return GravityEnum.CENTER;
        case 2:
          return GravityEnum.END;
        default:
          return GravityEnum.START;
      }
    } finally {
      typedArray.recycle();
    }
  }

  /**
   * @return True if a color is dark.
   */
  public static boolean a(int color) {
    // Weighted brightness of the RGB channels, scaled to 0..1 and inverted, with alpha ignored.
    // Grey 127 gives about 0.502 and counts as dark; grey 128 gives about 0.498 and does not;
    // white gives 0.
    return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color))
        / 255 >= 0.5;
  }

  public static void a(
          final DialogInterface dialogInterface, final MaterialDialog.Builder builder) {
    // The cast throws ClassCastException for any DialogInterface that is not a MaterialDialog;
    // when dialog.e() is null nothing is done.
    final MaterialDialog dialog = (MaterialDialog) dialogInterface;
    if (dialog.e() == null) {
      return;
    }

    // Posting moves the focus and keyboard request onto the view's message queue, so it runs after
    // messages already queued there, not inside the caller.
    dialog.e().post(
            new Runnable() {
              @Override
              public void run() {
                dialog.e().requestFocus();
                InputMethodManager imm =
                        (InputMethodManager) builder.a().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                  imm.showSoftInput(dialog.e(), InputMethodManager.SHOW_IMPLICIT);
                }
              }
            });
  }

  public static void b(
          final DialogInterface dialogInterface,  MaterialDialog.Builder builder) {
    MaterialDialog dialog = (MaterialDialog) dialogInterface;
    if (dialog.e() == null) {
      return;
    }

    InputMethodManager imm =
            (InputMethodManager) builder.a().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // The token comes from the focused view, falling back to the view from dialog.d(); when
      // neither gives a token, no hide request is sent.
      View focusedView = dialog.getCurrentFocus();
      IBinder windowToken = null;
      if (focusedView != null) {
        windowToken = focusedView.getWindowToken();
      } else if (dialog.d() != null) {
        windowToken = dialog.d().getWindowToken();
      }
      if (windowToken != null) {
        imm.hideSoftInputFromWindow(windowToken, 0);
      }
    }
  }
}
