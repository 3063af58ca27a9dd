// Stand-in for the channel SDK: holds the privacy page address that QGManager.showPrivace reads.
package com.fenrotec;

public class QGConfig {
    static String mPrivace_url = "";

    public static String getmPrivace_url() {
        return mPrivace_url;
    }
}
