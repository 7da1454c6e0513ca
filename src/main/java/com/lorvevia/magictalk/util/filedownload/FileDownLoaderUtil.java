package com.lorvevia.magictalk.util.filedownload;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.lorvevia.magictalk.data.video.PreItemInfo;
import com.lorvevia.magictalk.data.video.VideoModel;
import com.lorvevia.magictalk.util.FileUtil;
import com.lorvevia.magictalk.util.Log;

import d.l.a.a;
import d.l.a.i.j.b_2;
import app.e_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileDownLoaderUtil {
    public final static String TAG = FileDownLoaderUtil.class.getSimpleName();

    public static void preDownLoadAction(final Context context, final VideoModel videoInfo,
                                         final DownLoadListener listener) {
        Log.i(TAG, e_2.a("") + videoInfo.getName());
        final String fileDirPath = FileUtil.getPreFileDirPath(context, videoInfo);
        if (FileUtil.getPreFileExists(context, videoInfo)) {
            Log.e(TAG, e_2.a(""));
            if (listener != null) {
                listener.downLoadComplete(fileDirPath);
            }
            return;
        }

        FileUtil.removePreAllFile(context, videoInfo);
        if (videoInfo.getVsample() == null
                || videoInfo.getVsample().getStatus() != 1
                || videoInfo.getVsample().getItem() == null
                || videoInfo.getVsample().getItem().size() == 0) {
            return;
        }

        File fileDir = new File(fileDirPath);
        if (!fileDir.exists()) {
            boolean mkdir = fileDir.mkdir();
            Log.i(TAG, e_2.a("") + mkdir);
        }

        final List<PreItemInfo> preArrays = videoInfo.getVsample().getItem();
        a.c_2 builder = new a.e_2().a();
        for (PreItemInfo info : preArrays) {
            Log.i(TAG, e_2.a("") + FileUtil.getPrePath(context, videoInfo, info));
            Map<String, List<String>> headerMap = new HashMap<String, List<String>>();
            String value = e_2.a("");
            if (!TextUtils.isEmpty(value)) {
                List<String> list = new ArrayList<>();
                list.add(value);
                headerMap.put(e_2.a(""),
                        list);
            }
            d.l.a.e_2 downTask = new d.l.a.e_2
                    .a(info.getUrl(), fileDir).c(
                            info.getPostion() + e_2.a("")
                    ).d(headerMap)
                    .a();

            builder.a(downTask);
        }

        builder.b().f(new b_2() {
            public int count = preArrays.size();

            @Override
            public void taskStart(@NonNull d.l.a.e_2 task) {
            }

            @Override
            public void taskEnd(@NonNull d.l.a.e_2 task, @NonNull EndCause cause, @Nullable Exception realCause) {
                count--;
                if (cause == EndCause.COMPLETED) {
                    if (task.n() != null) {
                        Log.i(TAG, e_2.a("") + task.n().getAbsolutePath());
                    }
                    if (FileUtil.getPreFileExists(context, videoInfo)
                            && count == 0) {
                        Log.i(TAG, e_2.a(""));
                        if (listener != null) {
                            listener.downLoadComplete(fileDirPath);
                        }
                    }
                } else {
                    String message = "";
                    if (realCause != null) {
                        message = realCause.getMessage();
                    }
                    Log.e(TAG, e_2.a("") + cause + e_2.a("") + message);
                }
            }
        });
    }

    public interface DownLoadListener {
        void downLoadComplete(String path);
    }
}
