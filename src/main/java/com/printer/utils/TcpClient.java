/*
 * Holds one process-wide TCP connection in static fields. setHost and setPort choose the target,
 * and ensureConnected opens the socket lazily with 10-second connect and read timeouts, then wraps
 * its streams. getInputStream and getOutputStream hand those streams to callers, and disconnect
 * closes the connection and clears every field so the next ensureConnected builds a new socket.
 * Host and port are read only when a socket is being created, so they must be set before that
 * call.
 */
package com.printer.utils;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpClient {

    private static volatile Socket socket;
    private static String host = "";
    private static Integer port=0;
    private static DataOutputStream outputStream=null;
    private static DataInputStream inputStream=null;

    /**
     * Returns true at once if a socket already exists and reports connected, without opening a new
     * one; returns false only when creation or connect failed in this call.
     */
    public static boolean ensureConnected() {
        if (socket == null) {
            try {
                socket = new Socket();
                // Reads on the streams block for at most 10 seconds, then throw
                // SocketTimeoutException.
                socket.setSoTimeout(10000);
                socket.connect(new InetSocketAddress(host, port), 10000); // 连接超时时间为10秒
                 outputStream = new DataOutputStream(socket.getOutputStream());
                 inputStream=new DataInputStream(socket.getInputStream());

            } catch (IOException e) {
                Log.e("TAG123","e="+e.getMessage());
                e.printStackTrace();
                // On failure the half-built socket is closed and all three fields are nulled, so a
                // later call retries from scratch instead of reusing a broken socket.
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                socket = null;
                outputStream = null;
                inputStream = null;
            }
        }
        if(socket==null){
            System.out.println("tag123,socket is null");
            return false;
        }
        return socket.isConnected();
    }



    public static void disconnect() {
        if (socket!=null){
            try {
                socket.close();
                outputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("关闭tcp错误:" + e.toString());
            }
            // The fields are cleared even when close threw, so the next ensureConnected always
            // starts a new connection.
            socket=null;
            inputStream=null;
            outputStream=null;

        }

    }


    // 获取InputStream
    public static InputStream getInputStream() {
        return inputStream;
    }

    // 获取OutputStream
    public static OutputStream getOutputStream() {
        return outputStream;
    }


    public static void setHost(String host) {
        TcpClient.host = host;
    }

    public static void setPort(Integer port) {
        TcpClient.port = port;
    }


}
