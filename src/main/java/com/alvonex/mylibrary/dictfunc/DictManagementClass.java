/*
 * Declares an empty public class in the dictionary package, with no members.
 */
package com.alvonex.mylibrary.dictfunc;

public class DictManagementClass {
}
