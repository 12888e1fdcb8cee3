/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvonex.mylibrary.commonfunc;

public class FileManagementClass {
}
