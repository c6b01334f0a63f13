package com.jalbevex.acupuncturepointswithsymptom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Stack;

/** Byte, string, file, bitmap, and text utility helpers used across the app. */
public class AcupointUtils {

    public static class CharStack {
        Stack<Character> chars;

        public CharStack() {
            chars = new Stack<>();
        }

        public void push(char value) {
            chars.push(value);
        }

        public char pop() {
            return chars.pop();
        }

        public String getString() {
            int size = chars.size();
            if (size < 1)
                return null;
            StringBuilder sb = new StringBuilder(size);
            while ((size-- > 0) && (!chars.isEmpty())) {
                char ch = chars.pop();
                sb.append(ch);
            }
            return sb.toString();
        }
    }

    public static byte[] readFileBytes(String filePath) {
        if (filePath == null)
            return null;
        File file = new File(filePath);
        if (!file.exists())
            return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
        byte[] buffer = new byte[(int) file.length()];
        try {
            fis.read(buffer);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return buffer;
    }

    public static void showError(Throwable throwable) {
        AppState appState = AppState.getInstance();
        String detail = getExceptionTraceString(throwable);
        if (isNullOrEmpty(detail)) {
            detail = "알 수 없는 오류(Unknown Error)";
        }
        MessageHelper helper = new MessageHelper(appState.context);
        helper.show("오류(Error)", detail, "[ 확 인 ]");
    }

    public static String toLowerCase(String input) {
        if (input == null)
            return null;
        int inLength = input.length();
        char ch;
        StringBuilder sb = new StringBuilder();
        for (int position = 0; position < inLength; position++) {
            ch = input.charAt(position);
            if (isUpperCase(ch))
                ch = (char) (ch + ('a' - 'A'));
            sb.append(ch);
        }
        return sb.toString();
    }

    public static boolean equalsIgnoreCase(String value1, String value2) {
        if ((value1 != null) && (value2 != null)) {
            value1 = AcupointUtils.toLowerCase(value1);
            value2 = AcupointUtils.toLowerCase(value2);
            return AcupointUtils.equalsNonNull(value1, value2);
        }
        return false;
    }

    public static String getFileExtension(String text) {
        boolean found = false;
        int index = 0;
        if (isNullOrEmpty(text))
            return null;
        int textLength = text.length();
        StringBuilder sb = null;
        for (int textPosition = textLength - 1; textPosition >= 0; textPosition--) {
            char c = text.charAt(textPosition);
            if (c == '.') {
                found = true;
                index = textPosition + 1;
                break;
            }
        }
        if (!found)
            return null;
        if (index >= textLength)
            return null;
        for (int textPosition = index; textPosition < textLength; textPosition++) {
            char c = text.charAt(textPosition);
            if (sb == null)
                sb = new StringBuilder();
            sb.append(c);
        }
        return sb.toString();
    }

    public static String[] listDirectory(String dirPath) {
        if (isNullOrEmpty(dirPath))
            return null;
        try {
            File dir = new File(dirPath);
            if (!dir.isDirectory())
                return null;
            return dir.list();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // The returned array keeps the directory listing's length; unmatched slots stay null.
    public static String[] listDirectoryByExtension(String dirPath, String extension) {
        try {
            if (isNullOrEmpty(dirPath))
                return null;
            String[] names = listDirectory(dirPath);
            if (names == null)
                return null;
            if (isNullOrEmpty(extension))
                return names;
            String[] matches = null;
            int count = 0;
            for (int ix = 0; ix < names.length; ix++) {
                if (equalsIgnoreCase(getFileExtension(names[ix]), extension)) {
                    if (matches == null)
                        matches = new String[names.length];
                    matches[count] = names[ix];
                    count++;
                }
            }
            return matches;
        } catch (Exception ex) {
            showError(ex);
            ex.printStackTrace();
            return null;
        }
    }

    public static long getFileLength(String filePath) {
        if (filePath == null)
            return 0;
        File file = new File(filePath);
        return file.exists() ? file.length() : 0;
    }

    public static byte[] toUtf8Bytes(String text) {
        byte[] result = null;
        if (text == null)
            return null;
        try {
            result = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String fromUtf8Bytes(byte[] data) {
        String result = null;
        if (data == null)
            return null;
        try {
            result = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String byteToHex(byte value) {
        StringBuilder sb = new StringBuilder(2);
        int unsigned = value & 0xff;
        if (unsigned < 16)
            sb.append('0');
        return sb.append(Integer.toHexString(unsigned)).toString().toUpperCase();
    }

    public static String bytesToHex(byte[] data) {
        if (data == null)
            return null;
        int dataLength = data.length;
        StringBuilder sb = new StringBuilder(dataLength * 2);
        for (int ix = 0; ix < dataLength; ix++) {
            int unsigned = data[ix] & 0xff;
            if (unsigned < 16)
                sb.append('0');
            sb.append(Integer.toHexString(unsigned));
        }
        return sb.toString().toUpperCase();
    }

    public static byte hexToByte(String hex) {
        if (hex == null)
            return 0;
        return (byte) Integer.parseInt(hex.substring(0, 2), 16);
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null)
            return null;
        int byteCount = hex.length() / 2;
        byte[] result = new byte[byteCount];
        for (int ix = 0; ix < byteCount; ix++) {
            int pos = ix * 2;
            result[ix] = (byte) Integer.parseInt(hex.substring(pos, pos + 2), 16);
        }
        return result;
    }

    public static byte[] subBytes(byte[] source, int offset, int length) {
        if (source == null)
            return null;
        if (length < 1)
            return null;
        if (offset + length > source.length)
            return null;
        byte[] result = new byte[length];
        for (int ix = 0; ix < length; ix++) {
            result[ix] = source[offset + ix];
        }
        return result;
    }

    // A length of 0 reads from startPos to the end of the file.
    public static byte[] readFileRange(String filePath, int startPos, int length) {
        if (filePath == null)
            return null;
        File file = new File(filePath);
        if (!file.exists())
            return null;
        int fileLength = (int) file.length();
        if (file.length() <= startPos)
            return null;
        FileInputStream fis = null;
        DataInputStream dataInputStream = null;
        try {
            fis = new FileInputStream(file);
            dataInputStream = new DataInputStream(fis);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return null;
        }
        byte[] result;
        if (length == 0)
            result = new byte[fileLength - startPos];
        else
            result = new byte[length];
        try {
            dataInputStream.skipBytes(startPos);
            for (int ix = 0; ix < result.length; ix++) {
                try {
                    result[ix] = dataInputStream.readByte();
                } catch (EOFException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                dataInputStream.close();
                fis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public static byte readFileByte(String filePath, int startPos) {
        byte result = -1;
        if (filePath == null)
            return -1;
        File file = new File(filePath);
        if (!file.exists())
            return -1;
        if (file.length() <= startPos)
            return -1;
        FileInputStream fis = null;
        DataInputStream dataInputStream = null;
        try {
            fis = new FileInputStream(file);
            dataInputStream = new DataInputStream(fis);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return -1;
        }
        try {
            dataInputStream.skipBytes(startPos);
            result = dataInputStream.readByte();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                dataInputStream.close();
                fis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public static int readFileInt(String filePath, int startPos) {
        int result = -1;
        if (filePath == null)
            return -1;
        File file = new File(filePath);
        if (!file.exists())
            return -1;
        if (file.length() <= startPos)
            return -1;
        FileInputStream fis = null;
        DataInputStream dataInputStream = null;
        try {
            fis = new FileInputStream(file);
            dataInputStream = new DataInputStream(fis);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return -1;
        }
        try {
            dataInputStream.skipBytes(startPos);
            result = dataInputStream.readInt();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                dataInputStream.close();
                fis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public static int parseInt(String input) {
        if (AcupointUtils.isNullOrEmpty(input))
            return 0;
        int value = 0;
        try {
            value = Integer.parseInt(input);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    // Builds a number from the digit characters only, skipping everything else.
    public static int parseDigits(String input) {
        if (AcupointUtils.isNullOrEmpty(input))
            return 0;
        int inLength = input.length();
        int value = 0;
        for (int position = 0; position < inLength; position++) {
            char ch = input.charAt(position);
            if (isDigit(ch)) {
                value *= 10;
                if ((ch >= '1') && (ch <= '9'))
                    value += ch - '0';
            }
        }
        return value;
    }

    public static long parseLong(String input) {
        if (AcupointUtils.isNullOrEmpty(input))
            return 0;
        long value = 0;
        try {
            value = Long.parseLong(input);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public static float parseFloat(String input) {
        if (AcupointUtils.isNullOrEmpty(input))
            return 0;
        float value = 0;
        try {
            value = Float.parseFloat(input);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public static double parseDouble(String input) {
        if (AcupointUtils.isNullOrEmpty(input))
            return 0;
        double value = 0;
        try {
            value = Double.parseDouble(input);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    public static String formatCurrency(String input) {
        String result;
        if (AcupointUtils.isNullOrEmpty(input)) {
            result = "0";
            return result;
        }
        CharStack cs = new CharStack();
        int textLength = input.length();
        int ix = 0;
        int count = 0;
        for (ix = textLength - 1; ix >= 0; ix--) {
            if (count > 0) {
                if ((count % 3) == 0)
                    cs.push(',');
            }
            char ch = input.charAt(ix);
            cs.push(ch);
            count++;
        }
        cs.push('￦');
        result = cs.getString();
        return result;
    }

    public static char lastChar(String text) {
        if (text == null)
            return 0;
        int textLength = text.length();
        if (textLength == 0)
            return 0;
        return text.charAt(textLength - 1);
    }

    public static long readFileLong(String filePath, int startPos) {
        long result = -1;
        if (filePath == null)
            return -1;
        File file = new File(filePath);
        if (!file.exists())
            return -1;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return -1;
        }
        DataInputStream dataInputStream = new DataInputStream(fis);
        try {
            dataInputStream.skipBytes(startPos);
            result = dataInputStream.readLong();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                dataInputStream.close();
                fis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    // Returns the non-null entries in reverse order, or null if there are none.
    public static String[] reverseNonNull(String[] items) throws Exception {
        if (items == null)
            return null;
        int count = 0;
        for (int ix = 0; ix < items.length; ix++) {
            if (items[ix] != null)
                count++;
        }
        if (count < 1)
            return null;
        String[] result = new String[count];
        int iy = 0;
        for (int ix = items.length - 1; ix >= 0; ix--) {
            String item = items[ix];
            if (item != null) {
                result[iy] = item;
                iy++;
            }
        }
        return result;
    }

    // Returns the non-null entries in their original order, or null if there are none.
    public static String[] compactNonNull(String[] items) throws Exception {
        if (items == null)
            return null;
        int count = 0;
        for (int ix = 0; ix < items.length; ix++) {
            if (items[ix] != null)
                count++;
        }
        if (count < 1)
            return null;
        String[] result = new String[count];
        int iy = 0;
        for (int ix = 0; ix < items.length; ix++) {
            String item = items[ix];
            if (item != null) {
                result[iy] = item;
                iy++;
            }
        }
        return result;
    }

    public static Bitmap copyBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static String getFileBaseName(String filePath) {
        if (AcupointUtils.isNullOrEmpty(filePath))
            return filePath;
        StringBuilder filenameBuilder = new StringBuilder();
        char startingChar = '/';
        char endingChar = '.';
        int filepathLength = filePath.length();
        int ix = filepathLength - 1;
        int stopChar = -1;
        int iy = 0;
        // 확장자(.)을 찾아서, 찾는 문자(endingChar)
        for (ix = filepathLength - 1; ix >= 0; ix--) {
            char tmpChar = filePath.charAt(ix);
            if (tmpChar == endingChar) {
                stopChar = ix;
                break;
            }
        }
        if (stopChar != -1)
            filepathLength = stopChar;
        for (ix = filepathLength - 1; ix >= 0; ix--) {
            char tmpChar = filePath.charAt(ix);
            if (tmpChar == startingChar) {
                iy = ix + 1;
                break;
            }
        }
        for (ix = iy; ix < filepathLength; ix++) {
            if (stopChar == ix)
                break;
            char tmpChar = filePath.charAt(ix);
            filenameBuilder.append(tmpChar);
        }
        return filenameBuilder.toString();
    }

    public static void drawText2(Bitmap bitmap, String text,
                                 float startX, float startY, PaintStyle paintStyle) {
        if (bitmap == null)
            return;
        if (paintStyle == null)
            return;
        if (AcupointUtils.isNullOrEmpty(text))
            return;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, startX, startY, paintStyle.getPaint());
    }

    public static void drawTextLines(Bitmap bitmap, PageItem pageItem,
                                     float startX, float startY, PaintStyle paintStyle) {
        if (bitmap == null)
            return;
        if (paintStyle == null)
            return;
        if (pageItem == null)
            return;
        Canvas canvas = new Canvas(bitmap);
        String text;
        int countNonNull = pageItem.countNonNull();
        for (int ix = 0; ix < countNonNull; ix++) {
            text = pageItem.get(ix);
            canvas.drawText(text, startX, startY, paintStyle.getPaint());
            startY += paintStyle.getTxtSize();
        }
    }

    public static Bitmap overlay(Bitmap bitmap1, Bitmap bitmap2) {
        if (bitmap1 == null)
            return null;
        if (bitmap2 == null)
            return null;
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (outputBitmap == null)
            return null;
        Canvas myCanvas = new Canvas(outputBitmap);
        myCanvas.drawBitmap(bitmap1, 0, 0, null);
        myCanvas.drawBitmap(bitmap2, 0, 0, null);
        return outputBitmap;
    }

    public static Bitmap overlayAt(Bitmap bitmap1, Bitmap bitmap2, float x, float y)
            throws Exception {
        if (bitmap1 == null)
            return null;
        if (bitmap2 == null)
            return null;
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (outputBitmap == null)
            return null;
        Canvas myCanvas = new Canvas(outputBitmap);
        myCanvas.drawBitmap(bitmap1, 0, 0, null);
        myCanvas.drawBitmap(bitmap2, x, y, null);
        return outputBitmap;
    }

    public static Bitmap overlayGenerated(Bitmap refBitmap, int resourceId, boolean scaleRef) {
        if (refBitmap == null)
            return null;
        Bitmap genBitmap;
        int refBitmapWidth;
        int refBitmapHeight;
        refBitmapWidth = refBitmap.getWidth();
        refBitmapHeight = refBitmap.getHeight();
        BitmapGenerator bitmapGenerator = new BitmapGenerator();
        if (scaleRef)
            genBitmap = bitmapGenerator.loadScaledResource(resourceId, refBitmapWidth, refBitmapHeight);
        else
            genBitmap = bitmapGenerator.loadResource(resourceId);
        if (genBitmap == null)
            return null;
        Bitmap outputBitmap = Bitmap.createBitmap(refBitmapWidth, refBitmapHeight,
                Bitmap.Config.ARGB_8888);
        if (outputBitmap == null)
            return null;
        Canvas myCanvas = new Canvas(outputBitmap);
        myCanvas.drawBitmap(refBitmap, 0, 0, null);
        myCanvas.drawBitmap(genBitmap, 0, 0, null);
        return outputBitmap;
    }

    private static Bitmap.Config configOrDefault(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        return config != null ? config : Bitmap.Config.ARGB_4444;
    }

    public static Bitmap scaleBitmap(Bitmap from, int width, int height, boolean free) {
        float sx = (float) width / from.getWidth();
        float sy = sx;
        if ((width == from.getWidth()) && (height == from.getHeight())) {
            return from;
        }
        Bitmap result = Bitmap.createBitmap(width, height, configOrDefault(from));
        Canvas myCanvas = new Canvas(result);
        myCanvas.scale(sx, sy);
        myCanvas.drawBitmap(from, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        if (free)
            from.recycle();
        return result;
    }
}
