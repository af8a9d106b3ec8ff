/*
 * Downloads one URL into a file on an AsyncTask and reports size, percent progress and the result
 * to a DownloadListener. download starts a new task for each call, and each task keeps its own
 * listener. Network and file work run in doInBackground, then onPostExecute calls onFinish with
 * the path, or error on failure.
 */
package com.galvono.taskbear.http.download;

import android.os.AsyncTask;

import com.galvono.taskbear.utils.MyLogger;
import com.galvono.taskbear.utils.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadSignleFile {

    private static DownloadSignleFile instance;

    private DownloadSignleFile() {
    }


    /**
     * Lazily creates the single instance inside a lock on the class, so concurrent first calls
     * share one object.
     */
    public static DownloadSignleFile getInstance() {
        synchronized (DownloadSignleFile.class) {
            if (instance == null) {
                instance = new DownloadSignleFile();
            }
        }
        return instance;
    }

    public void download(String url, File file, DownloadListener listener){
        new ProgressBarAsyncTask(listener).execute(url, file.getAbsolutePath());
    }

    public class ProgressBarAsyncTask extends AsyncTask<String, Integer, String> {

        private DownloadListener handler;

        public ProgressBarAsyncTask(DownloadListener handler) {
            this.handler = handler;
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... params) {
            String urlStr = params[0];
            String path = params[1];
            File file = new File(path);
            try {
                URL url = new URL(urlStr);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set, to five seconds; reads keep the connection's
                // default.
                connection.setConnectTimeout(5 * 1000);
                connection.connect();
                if (connection.getResponseCode() == 200) {
                    int total = connection.getContentLength();
                    // Runs on the background thread, unlike updateProgress, onFinish and error,
                    // which AsyncTask delivers on the main thread.
                    handler.setMax(total);
                    InputStream inputStream = connection.getInputStream();
                    // false opens the file for overwrite, so an existing file is replaced, not
                    // appended to.
                    FileOutputStream fileout = new FileOutputStream(file.getAbsolutePath(), false);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    int ch;
                    while ((ch = inputStream.read(buffer)) != -1) {
                        fileout.write(buffer, 0, ch);
                        count += ch;
                        // Percent of bytes so far, e.g. 512 of 2048 gives 25. It is published only
                        // when the server sent a positive length; getContentLength is -1 when the
                        // length is unknown.
                        int progress = (int) ((float) count / total * 100);
                        if (total > 0) {
                            publishProgress(progress);
                        }
                    }
                    fileout.flush();
                    fileout.close();
                    inputStream.close();
                    return file.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for a non-200 status or any exception; onPostExecute routes an empty result
            // to error().
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if(TextUtils.isEmpty(result)){
                handler.error();
            }
            else{
                handler.onFinish(result);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int vlaue = values[0];
            MyLogger.d("进度:"+vlaue);
            handler.updateProgress(vlaue);
        }
    }
}
