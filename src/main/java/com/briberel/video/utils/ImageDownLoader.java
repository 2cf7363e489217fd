/*
 * Downloads an image over HTTP GET on a background thread and decodes it to a Bitmap. download
 * opens the connection through getConnection, checks the size reported by getLength, reads the
 * whole body into memory, decodes it, then posts the result to the main thread. The outcome
 * reaches the caller only through Callback, on the main thread.
 */
package com.briberel.video.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownLoader
{
    /**
     * Returns at once; the caller learns the result later through callback, never on its own
     * thread.
     */
    public void download(final String url, final Callback callback) {



        // Each call gets its own single-thread executor, so concurrent downloads run in parallel
        // and off the caller's thread. It is shut down once its one task is submitted, so its
        // thread ends when the download does.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(new Runnable()
        {
            @Override
            public void run()
            {
                HttpURLConnection connection = null;
                try
                {
                    // 得到链接
                    connection = getConnection(url);
                    // 连接
                    connection.connect();

                    InputStream is = connection.getInputStream();



                    // 获取资源大小
                    int total = getLength(connection);

                    int len = 0;
                    byte[] buffer = new byte[1024];

                    // A missing or zero Content-Length is treated as failure even if the body
                    // would have decoded.
                    if (total > 0)
                    {
                        if (is != null)
                        {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // 循环读取流
                            while ((len = is.read(buffer)) != -1)
                            {
                                baos.write(buffer, 0, len);
                            }

                            final byte[] imageData = baos.toByteArray();

                            // decodeByteArray returns null for bytes it cannot decode, and that
                            // null is still handed to success.
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);


                            is.close();

                            // A Handler on the main looper moves the callback onto the UI thread,
                            // where views may be touched.
                            Handler mHandler = new Handler(Looper.getMainLooper());

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.success(bitmap);
                                }
                            });


                        }
                        else
                        {

                            // Thrown only to reach the catch below, which reports fail.
                            throw new RuntimeException("stream is null");
                        }
                    }
                    else
                    {

                        throw new RuntimeException("无法获知文件大小 ");
                    }
                }
                catch (final Exception e)
                {
                    e.printStackTrace();
                    Handler mHandler = new Handler(Looper.getMainLooper());

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.fail();
                        }
                    });
                }
                finally
                {
                    // Closes the stream and the connection on every path, failures included.
                    if (connection != null)
                    {
                        connection.disconnect();
                    }
                }
            }
        });
        // shutdown lets the already submitted task run to completion while refusing new ones.
        executorService.shutdown();
    }

    /**
     * 得到链接
     */
    private HttpURLConnection getConnection(String url) throws IOException
    {
        return getConnection(url, "GET");
    }

    /**
     * Connect and read timeouts are separate 10-second limits, so a slow server can take longer
     * than 10 seconds in total.
     */
    private HttpURLConnection getConnection(String url, String method) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 设置超过连接时间
        connection.setConnectTimeout(10000);
        // 设置读取数据时间
        connection.setReadTimeout(10000);
        // 设置请求方式
        connection.setRequestMethod(method);
        return connection;
    }


    /**
     * Returns the Content-Length header value, or -1 when it is unknown.
     */
    public int getLength(HttpURLConnection con)
    {
        // 获取内容总大小
        return con.getContentLength();
    }



    /**
     * Implementations run on the main thread and receive either a bitmap or a bare failure with no
     * cause.
     */
    public interface Callback{
        public void success(Bitmap bm);
        public void fail();
    }
}
