/*
 * Defines one shared limit of 2000 on a single word's length.
 */
package com.alvonex.mylibrary.sortfunc;

public class SortClass {
    public static final int SORT_MAX_ONE_WORD_LEN=2000;
}
