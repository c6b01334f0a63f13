package com.jalbevex.acupuncturepointswithsymptom;

import android.text.Editable;
import android.widget.EditText;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AcupointUtils {
    public static String writeByteAtPosition(byte source, String dirName, String fileName, int position) {
        if (null == dirName || null == fileName) return "null para";
        File dirFile = new File(dirName);
        if(!dirFile.exists()){
            dirFile.mkdirs();
            if(!dirFile.exists()) return "not found folder";
        }
        // 以下为写文件操作
        File file = new File(dirName + fileName);
        String result = "init";
        FileOutputStream fos = null;
        if (!file.exists()) {
            // 文件不存在，创建文件
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!file.exists()) return "FALSE";
            // @04. 在文件尾部写入一个字节
            try {
                fos = new FileOutputStream(file);
                // 写入占位数据
                for (int i = 0; i < position; i++) {
                    fos.write(0xff);// 顺序写入占位数据
                }
                fos.write(source);// 顺序写入数据
            } catch (IOException e) {
                e.printStackTrace();
                return result;
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return "_Ok";
        }
        // 文件已经存在 读取字节数组的指定位置  @05.在指定位置进行数据写入
        byte[] data = readFileBytes(dirName + fileName);
        if (null == data) return "FALSE";
        try {
            int _position = position;
            fos = new FileOutputStream(file);
            for (int i = 0; i < data.length; i++) {
                // 旧数据中已经存在指定点位数据
                if (i == _position) {
                    fos.write(source);
                    result = "_Ok";
                }
                //顺序读取
                fos.write(data[i]);
            }
            if ((!result.equals("_Ok")) && (data.length == _position)) {
                // 旧数据中不存在指定点位，并且指定点位刚好等于当前文件的大小
                fos.write(source);
                result = "_Ok";
            }
            if ((!result.equals("_Ok")) && (data.length < _position)) {
                // 旧数据中不存在指定点位，先填充空格
                // 并且存储点位源
                //占位填充
                for (int i = 0; i < (_position - data.length); i++) {
                    fos.write(0xff);
                }
                fos.write(source);// 顺序写入数据
                result = "_Ok";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String writeIntAtPosition(int source, String dirName, String fileName, int position) {
        if (null == dirName || null == fileName) return "null para";
        File dirFile = new File(dirName);
        if(!dirFile.exists()){
            dirFile.mkdirs();
            if(!dirFile.exists()) return "not found folder";
        }
        // @01.源数据序列化
        byte[] data = AcupointUtils.intToBytes(source);
        if (null == data) return "FALSE";
        // 以下为写文件操作
        File file = new File(dirName + fileName);
        String result = "init";
        FileOutputStream fos = null;
        if (!file.exists()) {
            // @02.文件不存在，创建文件
            try {
                file.createNewFile();
            } catch (IOException e) {
                // @03.处理文件创建失败异常
                e.printStackTrace();
            }
            if (!file.exists()) return "FALSE";
            // @04. 在文件尾部写入一个整型字节
            try {
                // @05.实例化输出流
                fos = new FileOutputStream(file);
                // @06.为目标点位写入占位字节
                for (int i = 0; i < position; i++) {
                    fos.write(0xff);
                }
                // @07.写入源数据序列化字节序列
                fos.write(data);
            } catch (IOException e) {
                // @08.处理写入新文件时出现的异常
                e.printStackTrace();
                return result;
            } finally {
                // @09.最后需要关闭输出流
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return "_Ok";
        }
        // @10.文件已经存在，读取字节数组的指定位置
        byte[] _data = AcupointUtils.readFileBytes(dirName + fileName);
        if (null == _data) return "FALSE";
        try {
            int _position = position;
            fos = new FileOutputStream(file);
            for (int i = 0; i < _data.length; i++) {
                if (i == _position) {
                    // 旧数据中已存在指定点位则进行数据替换
                    fos.write(data);
                    i += 3;// 跳过被替换的旧数据
                    result = "_Ok";
                } else {
                    //顺序读取
                    fos.write(_data[i]);
                }
            }
            if((!result.equals("_Ok")) && (_data.length == _position)){
                // @11.旧数据中不存在指定点位，并且指定点位刚好等于当前文件的大小
                fos.write(data);
                result = "_Ok";
            }
            if((!result.equals("_Ok")) && (_data.length < _position)){
                // @12.旧数据中不存在指定点位，先填充空格，然后存储点位源
                for (int i = 0; i < (_position-_data.length); i++) {
                    //占位填充
                    fos.write(0xff);
                }
                fos.write(data);// 顺序写入数据
                result = "_Ok";
            }
        } catch (FileNotFoundException e) {
            // @13.文件不存在无法打开
            e.printStackTrace();
        } catch (IOException e) {
            // @14.文件写入异常
            e.printStackTrace();
        } finally {
            // @15.最后需要关闭输出流
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String writeSourceAtPosition(SelectionSet set, String dirName, String fileName, int position) {
        if (null == dirName || null == fileName) return "null para";
        if (null == set) return "FALSE";
        File dirFile = new File(dirName);
        if(!dirFile.exists()){
            dirFile.mkdirs();
            if(!dirFile.exists()) return "not found folder";
        }
        // 以下为写文件操作
        File file = new File(dirName + fileName);
        String result = "init";
        FileOutputStream fos = null;
        if (!file.exists()) {
            // @03.文件不存在，创建文件
            try {
                file.createNewFile();
            } catch (IOException e) {
                // @04.处理文件创建失败异常
                e.printStackTrace();
            }
            if (!file.exists()) return "FALSE";
            // @05.在文件尾部写入数据
            try {
                //实例化输出流
                fos = new FileOutputStream(file);
                // @06.先为待写入的目标点位写入占位字节
                for (int i = 0; i < position; i++) {
                    fos.write(0xff);
                }
                // @07.写入数据源数据
                for (int i = 0; i < set.size(); i++) {
                    fos.write(AcupointUtils.intToBytes(set.get(i)));
                }
            } catch (IOException e) {
                // @08.处理写入时出现的异常
                e.printStackTrace();
                return result;
            } finally {
                try {
                    //最后需要关闭输出流
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return "_Ok";
        }
        // @09.文件已经存在 读取字节数组的指定位置
        byte[] _data = AcupointUtils.readFileBytes(dirName + fileName);
        if (null == _data) return "FALSE";
        try {
            int _position = position;
            fos = new FileOutputStream(file);
            for (int i = 0; i < _data.length; i++) {
                if (i == _position) {
                    for (int j =0;j<set.size();j++){
                        // @10.旧数据中已经存在指定点位，写入新的字节数据
                        fos.write(AcupointUtils.intToBytes(set.get(j)));
                        i += 4;// @11.改变循环起点
                    }
                    i--;
                    result = "_Ok";
                } else {
                    //顺序读取
                    fos.write(_data[i]);
                }
            }
            if((!result.equals("_Ok")) && (_data.length == _position)){
                // @12.旧数据中不存在指定点位，直接写入新的字节数据
                for (int j =0;j<set.size();j++){
                    fos.write(AcupointUtils.intToBytes(set.get(j)));
                }
                result = "_Ok";
            }
            if((!result.equals("_Ok")) && (_data.length < _position)){
                // @13.旧数据中不存在指定点位，先填充空格
                for (int i = 0; i < (_position-_data.length); i++) {
                    //占位填充
                    fos.write(0xff);
                }
                // @14顺序写入新的字节数据
                for (int j =0;j<set.size();j++){
                    fos.write(AcupointUtils.intToBytes(set.get(j)));
                }
                result = "_Ok";
            }
        } catch (FileNotFoundException e) {
            // @15.输出流异常
            e.printStackTrace();
        } catch (IOException e) {
            // @16.文件写入异常
            e.printStackTrace();
        } finally {
            try {
                // @17.关闭输出流
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // 写 long型整数到文件的指定偏移位置
    public static String writeLongAtPosition(long source, String dirName, String fileName, int position) {
        if (null == dirName || null == fileName) return "null para";
        File dirFile = new File(dirName);
        if(!dirFile.exists()){
            dirFile.mkdirs();
            if(!dirFile.exists()) return "not found folder";
        }
        // @01.原始数据序列化
        byte[] data = AcupointUtils.longToBytes(source);
        if (null == data) return "FALSE";
        //以下为写文件操作
        File file = new File(dirName + fileName);
        String result = "init";
        FileOutputStream fos = null;
        if (!file.exists()) {
            // @02.文件不存在，创建文件
            try {
                file.createNewFile();
            } catch (IOException e) {
                // @03.处理文件创建失败异常
                e.printStackTrace();
            }
            if (!file.exists()) return "FALSE";
            // @04. 在文件尾部写入一个long字节序列
            try {
                fos = new FileOutputStream(file);
                for (int i = 0; i < position; i++) {
                    fos.write(0xff);// 填充占位数据
                }
                fos.write(data);// 顺序写入数据
            } catch (IOException e) {
                // @05.文件写入异常
                e.printStackTrace();
                return result;
            } finally {
                try {
                    // @06.关闭输出流
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return "_Ok";
        }
        // 文件已经存在  先读取字节数组的指定位置
        byte[] _data = AcupointUtils.readFileBytes(dirName + fileName);
        if (null == _data) return "FALSE";
        try {
            fos = new FileOutputStream(file);
            for (int i = 0; i < _data.length; i++) {
                if (i == position) {
                    // 旧数据中已经存在指定点位数据
                    fos.write(data);
                    i += 7;// @07.跳过老版本数据 改变循环起点
                    result = "_Ok";
                } else {
                    // @08.顺序读取
                    fos.write(_data[i]);
                }
            }
            if((!result.equals("_Ok")) && (_data.length == position)){
                // 旧数据中不存在指定点位，并且指定点位刚好等于当前文件的大小
                fos.write(data);
                result = "_Ok";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // @09.关闭输出流
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean containsMatch(String[] arr, String targetValue) {
        if (null == arr) return false;
        if (null == targetValue) return false;
        for (String s : arr)
            if (equalsNonNull(s, targetValue))
                return true;
        return false;
    }

    // 获取文本框mText的String
    public static String getEditTextString(EditText mText) {
        if (null == mText) return null;
        try {
            Editable mEditable = mText.getText();
            if (null == mEditable) return null;
            // 获取文本的String
            return mEditable.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setEditTextString(EditText mText, String mString) {
        if (null == mString) return;
        if (null == mText) return;
        try {
            // 设置文本框mText的text文本
            mText.setText(mString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void moveCursorToEnd(EditText mText) {
        if (null == mText) return;
        try {
            Editable mEditable = mText.getText();
            if (null == mEditable) return;
            mText.setSelection(mEditable.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加密解密算法
    public static boolean encodeBytes(byte[] srcData) {
        if (null == srcData) return false;
        for (int i = 0; i < srcData.length; i++) {
            int x = unsignedByte(srcData[i]);
            int y = reverseBitsTable[x];
            srcData[i] = (byte) y;
        }
        return true;
    }

    public static boolean decodeBytes(byte[] encodeData) {
        if (null == encodeData) return false;
        for (int i = 0; i < encodeData.length; i++) {
            for (int j = 0; j <= 255; j++) {
                if (AcupointUtils.reverseBitsTable[j] == AcupointUtils.unsignedByte(encodeData[i])) {
                    encodeData[i] = (byte) j;
                    break;
                }
            }
        }
        return true;
    }

    public static String getExceptionTraceString(Throwable e){
        String result;
        result = e.toString();
        result = result +"\n"+"Message:"+e.getMessage();
        for (StackTraceElement element:e.getStackTrace()){
            String className = element.getClassName();
            String methodName = element.getMethodName();
            String fileName = element.getFileName();
            int lineNumber = element.getLineNumber();
            result = result+"\n"+"element:"+element;
            result = result+"\n"+"className:"+className;
            result = result +"\n"+"methodName:"+methodName;
            result = result +"\n"+"fileName:"+fileName;
            result = result +"\n"+"lineNumber:"+lineNumber;
            result = result +"\n";
        }
        return result;
    }
}
