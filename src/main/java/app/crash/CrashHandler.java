/*
 * Records uncaught exceptions in a single crash log file under the app's cache directory, and
 * later uploads that log to a server. init must run first: it sets crashDir and installs this
 * object as the default uncaught-exception handler, keeping the previous handler. On a crash,
 * uncaughtException formats the stack trace and appends it through appendToFile, then passes the
 * exception to the previous handler or kills the process. uploadCrashLog reads roughly the first
 * 4000 characters of the log on a background thread, sends them URL-encoded in a request, and then
 * empties the crash directory.
 */
package app.crash;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorvevia.magictalk.App;
import com.lorvevia.magictalk.util.ChannelUtil;
import com.lorvevia.magictalk.util.DeviceUtils;
import com.lorvevia.magictalk.util.FileUtil;
import com.lorvevia.magictalk.util.Log;
import com.lorvevia.magictalk.util.OkHttpManager;

import app.AppContext;
import app.StringDecryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String encodedTag = StringDecryptor.decrypt("");
    /**
     * Handler that was installed before init. When it is set, every crash is forwarded to it,
     * whether or not saving succeeded.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    public final String fileName = StringDecryptor.decrypt("");
    /**
     * Stays empty until init runs, so before that crashDir + fileName is just fileName, a relative
     * path.
     */
    public String crashDir = "";
    public volatile static CrashHandler instance;


    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    synchronized (CrashHandler.class) {
                        instance = new CrashHandler();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 确保目录存在。
     */
    public static void ensureDirectory(String path) {
        // mkdir creates only the last path segment, so the parent must already exist. Any failure
        // is ignored and the caller continues.
        try {
            File target = new File(path);
            if (!target.exists()) {
                target.mkdir();
            }
        } catch (Exception error) {
        }
    }

    /**
     * 读取日志内容.
     */
    public final String readLogFile(){
        String fullPath = crashDir + fileName;
        File logFile = new File(fullPath);
        // Returns an empty string when the path is a directory or the name lacks the expected
        // suffix.
        if (logFile.isDirectory()){
            return "";
        }
        if (!logFile.getName().endsWith(StringDecryptor.decrypt(""))){
            return "";
        }
        StringBuilder logContent = new StringBuilder();
        try {
            FileInputStream fis = new FileInputStream(logFile);
            InputStreamReader isr = new InputStreamReader(fis, Charset.forName(StringDecryptor.decrypt("")));
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // The limit is checked before appending, so the result can pass 4000 characters by
                // one line. At 3990 characters a 50-character line still goes in, giving 4041, and
                // the next pass through the loop stops.
                if (logContent.length() > 4000) {
                    break;
                }
                logContent.append(line).append("\n");
            }
            fis.close();
        } catch (Exception e) {
            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
        return logContent.toString();
    }

    /**
     * 保存崩溃信息。
     *
     * @param throwable 异常对象。
     * @return 是否已保存。
     */
    public final boolean saveCrash(Throwable throwable) {
        // Returns true once the write has been attempted. appendToFile swallows its own errors, so
        // true does not mean the text reached disk.
        if (throwable == null) {
            return false;
        }
        String stackTrace = stackTraceToString(throwable);
        if (stackTrace == null) {
            return false;
        }
        appendToFile(stackTrace, crashDir, fileName);
        return true;
    }

    public void init() {
        File cacheDir = App.getInstance().getApplicationContext().getCacheDir();
        // The path ends with a separator because the other methods build file paths by plain
        // concatenation with fileName.
        String crashPath = cacheDir.getAbsolutePath() + File.separator + StringDecryptor.decrypt("") + File.separator;
        crashDir = crashPath;
        // The previous handler must be read before this one replaces it, or crashes could not be
        // forwarded.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 创建日志文件。
     *
     * @param filePath 文件路径。
     * @param fileName 文件名。
     * @return 文件对象。
     */
    public final File createLogFile(String filePath, String fileName) {
        // Exceptions are swallowed, so the returned File may not exist on disk. Callers must not
        // assume creation succeeded.
        ensureDirectory(filePath);
        File logFile = null;
        try {
            logFile = new File(filePath + fileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
        } catch (Exception error) {
        }
        return logFile;
    }

    /**
     * 格式化堆栈信息。
     *
     * @param throwable 错误对象。
     * @return 堆栈字符串
     */
    public final String stackTraceToString(Throwable throwable) {
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // printStackTrace writes the full trace, including any chain of causes.
            throwable.printStackTrace(printWriter);
            printWriter.close();
            String stack = writer.toString();
            writer.close();
            return stack;
        } catch (Exception error) {
        }
        return null;
    }

    public void uploadCrashLog(final Context context) {
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                // Runs on the AsyncTask background thread, so the file read and the request
                // building stay off the main thread.
                String logContent = readCrashLog(CrashHandler.this);
                if (TextUtils.isEmpty(logContent)) {
                    return "";
                }
                String encodeContent = "";
                try {
                    // If encoding fails, the content stays empty and the request is still sent.
                    encodeContent = URLEncoder.encode(logContent, StringDecryptor.decrypt(""));
                } catch (UnsupportedEncodingException ignore) {
                }
                String requestUrl = StringDecryptor.decrypt("") + DeviceUtils.getDeviceId(AppContext.getApplication()) + StringDecryptor.decrypt("") + ChannelUtil.getVersion() +
                        StringDecryptor.decrypt("") + encodeContent;
                // The request runs asynchronously and both callbacks are empty, so its outcome is
                // never checked.
                OkHttpManager.getInstance().getData(context, requestUrl, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                    }
                });
                // The crash directory is emptied right after the request is queued, whatever the
                // request's outcome, so each log is offered for upload only once.
                File file = new File(getCrashDir(CrashHandler.this));
                FileUtil.deleteFolderChildren(file);
                return logContent;
            }
        }.execute();
    }

    /**
     * These static accessors let the anonymous task reach the outer instance's state.
     */
    public static String readCrashLog(CrashHandler crashHandler) {
        return crashHandler.readLogFile();
    }

    public static String getCrashDir(CrashHandler crashHandler) {
        return crashHandler.crashDir;
    }

    /**
     * 追加文件： 使用RandomAccessFile
     *
     * @param content    日志内容。
     * @param filePath   日志路径。
     * @param uploadFile 日志文件名。
     */
    public final void appendToFile(String content, String filePath, String uploadFile) {
        // createLogFile already makes the directory and the file. The existence check below covers
        // the case where it failed, using mkdirs so missing parents are created too.
        createLogFile(filePath, uploadFile);
        String fileName = filePath + uploadFile;
        String constLine = "\r\n";
        // Each entry ends with CRLF, so successive crash traces stay separated in the file.
        content += constLine;
        try {
            File file = new File(fileName);
            if (!file.exists()) {// 如果文件不存在，则新建一个
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            RandomAccessFile outputStream = new RandomAccessFile(file, StringDecryptor.decrypt(""));
            // Seeking to the current length makes every write an append instead of an overwrite.
            // getBytes below uses the platform default charset.
            outputStream.seek(file.length());// 指向文件末尾
            outputStream.write(content.getBytes());// 把日志内容写入文件
            outputStream.close();
        } catch (Exception error) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // If saving fails, the exception still goes to the previous handler. With no previous
        // handler, the process is killed and exits with status 1 whether or not the save
        // succeeded.
        boolean saved = saveCrash(throwable);
        if (!saved && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
            return;
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
