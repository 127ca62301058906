package com.afollestad.materialdialogs;

/** Stand-in for the dialog library's gravity values. */
public enum GravityEnum {
    START, CENTER, END
}
