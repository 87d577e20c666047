/*
 * Logs a message at info level, prefixed with the caller's file, method and line.
 */
package dalvoza.helper.util;

import android.util.Log;

public class LogUtil {
    public static final void log(String msg){
        // Stack index 3 is taken to be the code that called log.
        StackTraceElement element = Thread.currentThread().getStackTrace()[3];
        Log.i("System.out.wq", element.getFileName() + "-" + element.getMethodName() + "-"   
                + element.getLineNumber() + "-->" + msg);
    }
}
