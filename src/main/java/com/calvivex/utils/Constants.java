/*
 * Holds shared static settings and a block of integer message codes. The settings are plain
 * mutable fields, while the codes are final and each gets a distinct value once, when the class is
 * initialized.
 */
package com.calvivex.utils;

public class Constants {
    public static int LOGIN_RESULT_OK = 5;
    public static String LOING_SHIXIAO ="false";
    public static String LogMsg ="";
    public static String xlcp = "https://www.clinic-portal.example/mpl/psyConsult/psy_test_cate.html";
    public static String dlxy = "https://www.clinic-portal.example/mpl/ruler_app.html";
    public static int WX_pay =0;
    public static boolean refresh =false;
    /**
     * Must stay declared above the codes: static initializers run top to bottom, so moving it
     * below them would make getValue start from 0 and then reset the counter to 100.
     */
    private static int FIRST_VALUE = 100;
    public static int getValue(){
        return FIRST_VALUE++;
    }

    /**
     * Each getValue call returns the counter and then increments it, so these codes run 100, 101
     * and onward, ending with SEN_INFO_NTF at 113; any later call continues from 114.
     */
    public static final int WHAT_CALL_FUNCTION = getValue();
    public static final int WHAT_CALL_CLOSSAllLAYOUT = getValue();
    public static final int WHAT_CALL_SHOWERROR = getValue();
    public static final int WHAT_CALL_SHOWLOADFULL = getValue();
    public static final int WHAT_CALL_SHOWLOADSMALL = getValue();
    public static final int WHAT_CALL_LOAD = getValue();
    public static final int WHAT_CALL_REFRESHDONE = getValue();
    public static final int WHAT_CALL_SSUCCESS = getValue();
    public static final int WHAT_CALL_FAIL = getValue();
    public static final int WHAT_CALL_LIST_SSUCCESS = getValue();
    public static final int WHAT_CALL_LIST_FAIL = getValue();

    public static final int WHAT_SSUCCESS = getValue();
    public static final int WHAT_FAIL = getValue();

    public static final int SEN_INFO_NTF = getValue();
}
