/*
 * Converts Serializable objects to Base64 text with Java serialization and back, so objects can be
 * kept as strings. Failures come back as values, not exceptions: writing gives an empty string
 * when the object is not Serializable or writing fails. Reading gives null for null or empty input
 * or any error.
 */
package com.plugin.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializationUtil {

    /**
     * 序列化的方法
     *
     * @param obj 实现了Serializable接口的Object
     * @return Base64 编码后的序列化字符串，失败时为空字符串
     */
    public static String getSerializationString(Object obj) {
        String serialization = "";
        // A non-Serializable object is logged and gives an empty string before writeObject is ever
        // reached.
        if (obj instanceof Serializable) {
            try {
                // 创建字节输出流
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(baos);
                out.writeObject(obj);
                // Base64.DEFAULT wraps long output with line breaks, and decoding with DEFAULT
                // skips them, so the two methods round-trip.
                serialization = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            LogUtil.e("the object must implement Serializble");
        }
        return serialization;
    }

    public static Object getDeserializationObject(String serialization){
        Object object = null;
        try{
            if (serialization == null || serialization.equals(""))
                return null;
            //此处对应的序列化是Base64，也可以是其他方式

            byte[] bytes = Base64.decode(serialization.getBytes(),  Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            // 介绍一个 能把 字节数组转换成对象数据流的对象
            ObjectInputStream ois = new ObjectInputStream(bais);
            // 开始还原
            object = ois.readObject();
        }
        catch (Exception e){
            // Any failure, such as malformed Base64 or a class that cannot be found, is printed
            // and null is returned.
            e.printStackTrace();
        }
        return object;
    }
}
