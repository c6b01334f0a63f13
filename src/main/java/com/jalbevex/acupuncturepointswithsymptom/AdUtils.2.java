package com.jalbevex.acupuncturepointswithsymptom;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AdUtils {

    public static String deleteBytesFromFile(String fullPath, int offset, int deleteLen) {
        if (deleteLen < 1) return "invalid para";

        if (fullPath == null) return "in null";

        File file = new File(fullPath);
        if (!file.exists()) {
            return "file not found";
        }

        byte[] buf = readFileBytes(fullPath);
        if (buf == null) {
            return "null buf";
        }

        if (deleteLen <= 0) {
            deleteLen = buf.length - offset;
        }
        if (deleteLen < 1) {
            return "calculated delete size is zero";
        }

        FileOutputStream fos = null;
        String returnStr = "init";

        try {
            fos = new FileOutputStream(file);
            for (int i = 0; i < buf.length; i++) {
                if (i == offset) {
                    int mySize = (deleteLen - 1);
                    i += mySize;
                    returnStr = "_Ok";
                    continue;
                }

                fos.write(buf[i]);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            returnStr = "exception file not found";
        } catch (IOException e) {
            e.printStackTrace();
            returnStr = "exception io";
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                returnStr = "exception io";
            }
        }

        return returnStr;
    }


    public static String copyFileToFolder(String fromFullPath, String toFolder, String toFileName) {
        if (fromFullPath == null || toFolder == null || toFileName == null) {
            return "in null";
        }

        File file = new File(toFolder);
        if (!file.exists()) {
            file.mkdirs();
            if (!file.exists()) {
                return "folder not found";
            }
        }

        File file2 = new File(toFolder + toFileName);
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!file2.exists()) {
                return "file not found";
            }
        }

        byte[] buf = readFileBytes(fromFullPath);
        if (buf == null) {
            return "null buf";
        }

        FileOutputStream fos = null;

        String returnStr = "exception";

        try {
            fos = new FileOutputStream(file2);
            for (int i = 0; i < buf.length; i++) {
                fos.write(buf[i]);
            }
            returnStr = "_Ok";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                returnStr = "exception";
            }
        }

        return returnStr;
    }


    public void createDirectory(String fullPath) {
        if (fullPath == null) {
            return;
        }

        File file = new File(fullPath);
        if (!file.exists()) {
            file.mkdirs();
            file.exists();
        }
    }


    public boolean createFile(String fullFilePath) {
        boolean fileCreationSucceed = false;

        if (fullFilePath == null) {
            return false;
        }

        File file = new File(fullFilePath);

        if (!file.exists()) {
            try {
                fileCreationSucceed = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return fileCreationSucceed;
    }


    public static String writeBytesAt(byte[] byteBuf, String folder, String fileName, int position) {
        if (byteBuf == null) {
            return "in null";
        }

        if (byteBuf.length == 0) {
            return "in 0 length";
        }

        if (folder == null || fileName == null) {
            return "in null";
        }

        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
            if (!file.exists()) {
                return "folder not found";
            }
        }

        File file2 = new File(folder + fileName);
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!file2.exists()) {
                return "file not found";
            }

            FileOutputStream fos = null;

            String returnStr = "exception";

            try {
                fos = new FileOutputStream(file2);
                for (int i = 0; i < position; i++) {
                    fos.write(0xff);
                }

                fos.write(byteBuf);

                returnStr = "_Ok";
            } catch (IOException e) {
                returnStr = "exception";
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    returnStr = "exception";
                    e.printStackTrace();
                }
            }

            return returnStr;
        } else {
            byte[] buf = readFileBytes(folder + fileName);
            if (buf == null) {
                return "null buf";
            }

            FileOutputStream fos = null;

            String returnStr = "init";

            try {
                fos = new FileOutputStream(file2);
                for (int i = 0; i < buf.length; i++) {
                    if (i == position) {
                        fos.write(byteBuf);
                        returnStr = "_Ok";
                        i += byteBuf.length - 1;
                    } else {
                        fos.write(buf[i]);
                    }

                }

                // 位置正好在文件末尾时直接追加
                if (!returnStr.equals("_Ok") && buf.length == position) {
                    fos.write(byteBuf);
                    returnStr = "_Ok";
                }

                // 位置超出文件末尾时先用0xff填充
                if (!returnStr.equals("_Ok") && buf.length < position) {
                    int needFillLen = position - buf.length;
                    for (int i = 0; i < needFillLen; i++) {
                        fos.write(0xff);
                    }
                    fos.write(byteBuf);
                    returnStr = "_Ok";
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                returnStr = "exception";
            } catch (IOException e) {
                e.printStackTrace();
                returnStr = "exception";
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    returnStr = "exception";
                }
            }
            return returnStr;
        }
    }


    public static String overwriteBytesAt(byte[] newBuf, String folder, String fileName, int position) {
        if (newBuf == null) {
            return "in null";
        }

        if (newBuf.length == 0) {
            return "in 0 length";
        }

        if (folder == null || fileName == null) {
            return "in null";
        }

        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
            if (!file.exists()) {
                return "folder not found";
            }
        }

        File file2 = new File(folder + fileName);
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!file2.exists()) {
                return "file not found";
            }

            FileOutputStream fos = null;

            String returnStr = "exception";

            try {
                fos = new FileOutputStream(file2);
                for (int i = 0; i < position; i++) {
                    fos.write(0xff);
                }

                fos.write(newBuf);

                returnStr = "_Ok";
            } catch (IOException e) {
                returnStr = "exception";
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    returnStr = "exception";
                    e.printStackTrace();
                }
            }

            return returnStr;
        } else {
            byte[] buf = readFileBytes(folder + fileName);
            if (buf == null) {
                return "null buf";
            }

            FileOutputStream fos = null;

            //字面就是初始化，实质兼负错误类型原因
            String returnStr = "init";

            try {
                fos = new FileOutputStream(file2);
                for (int i = 0; i < buf.length; i++) {
                    if (i == position) {
                        fos.write(newBuf);
                        returnStr = "_Ok";
                    }
                    fos.write(buf[i]);

                }

                // 位置正好在文件末尾时直接追加
                if (!returnStr.equals("_Ok") && buf.length == position) {
                    fos.write(newBuf);
                    returnStr = "_Ok";
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                returnStr = "Exception";
            } catch (IOException e) {
                e.printStackTrace();
                returnStr = "Exception";
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    returnStr = "Exception";
                }
            }
            return returnStr;
        }
    }


    public static boolean startsWithUnderscore(String s) {
        if (s == null) {
            return false;
        }
        return (s.charAt(0) == '_');
    }

    public static boolean doesNotStartWithUnderscore(String s) {
        return !startsWithUnderscore(s);
    }

    public static boolean equalsNonNull(String s1, String s2) {
        return ((s1 != null) && (s2 != null) && s1.equals(s2));
    }



    /*
    * 返回值：_Ok, init, FALSE, null para, not found folder
    * */
    public static String writeByteAt(byte byteToWrite, String folder, String fileName, int position) {
        if (folder == null || fileName == null) {
            return "null para";
        }

        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
            if (!file.exists()) {
                return "not found folder";
            }
        }

        File file2 = new File(folder + fileName);
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!file2.exists()) {
                return "FALSE";
            }

            FileOutputStream fos = null;

            String returnStr = "init";

            try {
                fos = new FileOutputStream(file2);
                for (int i = 0; i < position; i++) {
                    fos.write(0xff);
                }
                fos.write(byteToWrite);
                returnStr = "_Ok";
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return returnStr;
        } else {
            byte[] buf = readFileBytes(folder + fileName);
            if (buf == null) {
                return "FALSE";
            }

            FileOutputStream fos = null;

            String returnStr = "init";

            try {
                fos = new FileOutputStream(file2);
                for (int i = 0; i < buf.length; i++) {
                    if (i == position) {
                        fos.write(byteToWrite);
                        returnStr = "_Ok";
                    } else {
                        fos.write(buf[i]);
                    }

                }

                // 位置正好在文件末尾时直接追加
                if (!returnStr.equals("_Ok") && buf.length == position) {
                    fos.write(byteToWrite);
                    returnStr = "_Ok";
                }

                // 位置超出文件末尾时先用0xff填充
                if (!returnStr.equals("_Ok") && buf.length < position) {
                    int needFillLen = position - buf.length;
                    for (int i = 0; i < needFillLen; i++) {
                        fos.write(0xff);
                    }
                    fos.write(byteToWrite);
                    returnStr = "_Ok";
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return returnStr;
        }
    }
}
