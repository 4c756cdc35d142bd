package com.leon.lfilepickerlibrary.utils;

/**
 * Stand-in for LFilePicker's constants (com.leon.lfilepickerlibrary.utils.Constant), as the
 * library is not served by a package registry. Only the member the app reads: the result extra
 * that holds the chosen files' paths, named as in the library.
 */
public class Constant {
    public static final String RESULT_INFO = "paths";
}
