package com.jalbevex.acupuncturepointswithsymptom;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import java.util.Stack;

public class AdUtils {

    public static class TouchBinding {
        public TouchBinding() {
        }

        TouchListener listener;

        public TouchBinding(TouchListener listener) {
            this.listener = listener;
        }

        public void clear() {
            listener = null;
            if (cache != null) {
                cache.clear();
                cache = null;
            }
        }

        RecyclableList<Object> cache;

        public void dispatchTouch() {

            if (listener != null) {
                listener.onTouchEvent(cache);
            }
        }


    }

    public static interface TouchListener {
        public void onTouchEvent(RecyclableList<Object> objects);
    }

    public static class MyReturnException {
        public Throwable exception;
        boolean handled = false;

    }


    public static class CharStack {

        Stack<Character> c = new Stack<Character>();

        public void push(char ch) {
            c.push(ch);
        }

        public char pop() {
            return c.pop();
        }

        public String getString() {
            int s = c.size();
            if (s < 1) {
                return null;
            }

            StringBuilder sb = new StringBuilder(s);
            for (int i = 0; i < s; i++) {
                if (c.isEmpty()) {
                    break;
                }
                sb.append(c.pop());
            }
            return sb.toString();

        }
    }


    static public class PageItem {
        public PageItem() {

        }

        public PageItem(int count) {
            items = new String[count];
        }

        public PageItem(String str) {
            String[] lines = splitLines(str);
            if (lines == null) {
                items = new String[1];
                items[0] = str;
            } else {
                items = lines;
            }
        }

        public PageItem(String[] strings) {
            if (strings != null) {
                items = new String[strings.length];
                copyStringsTo(strings, items);
            }
        }

        public void allocate(int count) {
            items = new String[count];
        }

        public void clear() {
            if (items == null) {
                return;
            }
            for (int i = 0; i < items.length; i++) {
                items[i] = null;
            }
            items = null;
        }

        private void grow(int count) {
            String[] strings = null;
            if (count > 0) {
                strings = new String[count];
            } else {
                int oldCount = (items != null) ? items.length : 0;
                strings = new String[oldCount + 5];
            }
            copyStringsTo(items, strings);
            clear();
            items = strings;
        }

        private int indexOfFirstNull() {
            if (items == null) {
                return -1;
            }
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    return i;
                }
            }
            return -1;
        }

        // First null slot after the last non-null item.
        private int indexOfLastNull() {
            if (items == null) {
                return -1;
            }
            int last = items.length - 1;
            for (; last >= 0; last--) {

                if (items[last] != null) {
                    break;
                }
            }
            for (int i = last + 1; i < items.length; i++) {

                if (items[i] == null) {
                    return i;
                }
            }
            return -1;
        }

        public int indexOfNthFromEnd(int n) {
            if (items == null) {
                return -1;
            }
            int count = 0;
            for (int i = items.length - 1; i >= 0; i--) {
                if (items[i] == null) {
                    continue;
                }
                if (count == n) {
                    return i;
                }
                count++;


            }
            return -1;
        }

        public String getNthValue(int nth) {
            if (items == null) {
                return null;
            }
            if (nth >= items.length) {
                return null;
            }
            int count = 0;
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    continue;
                }
                if (nth == count) {
                    return items[i];
                }
                count++;
            }
            return null;

        }

        private int indexOfEmptyOrNull() {
            if (items == null) {
                return -1;
            }
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    if (items[i].length() == 0) {
                        return i;
                    }
                }
                if (items[i] == null) {
                    return i;
                }
            }
            return -1;
        }

        public int size() {
            if (items == null) {
                return 0;
            }
            return items.length;
        }

        public boolean contains(String text) {
            if (text == null) {
                return false;
            }
            if (items == null) {
                return false;
            }
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    if (items[i].equals(text)) {
                        return true;
                    }
                }

            }
            return false;
        }


        public boolean addIfAbsent(String str) {
            if (contains(str)) {
                return false;
            }
            return add(str);
        }


        public boolean insert(int index, String str) {
            if (str == null) {
                return false;
            }
            if (index < 0) {
                return false;
            }
            countNonNull();
            String[] dest = new String[items.length + 1];
            int c = 0;
            for (int i = 0; i < items.length; i++) {

                if (i == index) {
                    c++;
                }
                dest[c++] = items[i];
            }
            dest[index] = str;

            items = dest;
            return true;
        }

        public String joinLines() {
            if (items == null) {
                return null;
            }
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < items.length; i++) {
                if (isNonEmpty(items[i])) {
                    if (i > 0) {
                        str.append('\n');
                    }
                    str.append(items[i]);
                }
            }
            return str.toString();
        }

        public boolean removeAt(int i) throws Exception {
            if (i < 0) {
                return false;
            }
            if (items == null) {
                return false;
            }
            if (i >= items.length) {
                return false;
            }
            if (items[i] == null) {
                return false;
            }
            items[i] = null;
            items = compactedCopy();
            return true;
        }

        public boolean removeValue(String text) throws Exception {
            if (text == null) {
                return false;
            }
            if (items == null) {
                return false;
            }
            int count = 0;
            for (int i = 0; i < items.length; i++) {

                if (items[i] != null) {
                    if (items[i].equals(text)) {
                        items[i] = null;
                        count++;
                    }
                }
            }
            if (count > 0) {
                items = compactedCopy();
                return true;
            }
            return false;
        }

        public int maxLength() {
            if (items == null) {
                return 0;
            }
            int max = 0;
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    int len = items[i].length();
                    if (len > max) {
                        max = len;
                    }
                }
            }
            return max;
        }

        public int indexOfLongest() {
            if (items == null) {
                return 0;
            }
            int max = 0;
            int ret = 0;
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    int len = items[i].length();
                    if (len > max) {
                        max = len;
                        ret = i;
                    }
                }
            }
            return ret;
        }

        public String longest() {
            return get(indexOfLongest());
        }

        public int countNonEmpty() {
            if (items == null) {
                return 0;
            }
            int c = 0;
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    if (items[i].length() != 0) {
                        c++;
                    }
                }
                if (items == null) {
                    return 0;
                }
            }
            return c;
        }

        public void compact() throws Exception {
            items = removeNulls(items);
        }

        public String[] compactedCopy() throws Exception {
            return removeNulls(items);
        }

        public String[] reversedCopy() throws Exception {
            return removeNullsReversed(items);
        }


        public int countNonNull() {
            if (items == null) {
                return 0;
            }
            int c = 0;
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    c++;
                }
                if (items == null) {
                    return 0;
                }
            }
            return c;
        }

        public int countItems() {
            return countNonNull();
        }

        public boolean add(String str) {
            String[] lines = splitLines(str);
            if (lines != null) {
                return addAll(lines);
            }
            if (items == null) {
                items = new String[5];
            }
            int nonnulls = countNonNull();
            if (items.length <= nonnulls) {
                grow(0);
            }
            int i = indexOfFirstNull();
            if (i == -1) {
                return false;
            }
            items[i] = str;
            return true;
        }

        public boolean addNonEmpty(String str) {
            if (isNullOrEmpty(str)) {
                return false;
            }
            if (items == null) {
                items = new String[5];
            }
            int nonnulls = countNonNull();
            if (items.length <= nonnulls) {
                grow(0);
            }
            int i = indexOfFirstNull();
            if (i == -1) {
                return false;
            }
            items[i] = str;
            return true;

        }

        public boolean addToLastNull(String str) {
            if (str == null) {
                return false;
            }
            if (items == null) {
                grow(0);
            }
            int i = indexOfLastNull();
            if (i == -1) {
                grow(0);
                i = indexOfLastNull();
                if (i >= 0) {
                    items[i] = str;
                    return true;
                }
                return false;

            }
            items[i] = str;
            return true;

        }

        public boolean addIntoEmptyOrNull(String str) {
            if (items == null) {
                items = new String[5];
            }
            int nonnulls = countNonNull();
            if (items.length <= nonnulls) {
                grow(0);
            }
            int i = indexOfEmptyOrNull();
            if (i == -1) {
                return false;
            }
            items[i] = str;
            return true;
        }


        public boolean addAll(String[] strings) {
            if (strings == null) {
                return false;
            }
            int nonnulls = 0;
            if (items != null) {
                nonnulls += countNonNull();
            }
            if (strings.length == 0) {
                return false;
            }

            String[] d = new String[nonnulls + strings.length];
            int c = 0;
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    if (items[i] != null) {
                        d[c++] = items[i];
                    }
                }
            }
            for (int i = 0; i < strings.length; i++) {
                d[c++] = strings[i];
            }
            items = d;
            return true;
        }

        public void setAt(int index, String str) {
            if (str == null) {
                return;
            }
            if (index < 0) {
                return;
            }
            if (items == null) {
                grow(index + 1);
            }
            if (items.length <= index) {
                grow(index + 1);
            }

            for (int i = 0; i < index; i++) {
                if (items[i] == null) {
                    items[i] = "";
                }
            }
            items[index] = str;
        }

        public void setItems(String[] items) {
            this.items = items;
        }


        public String get(int i) {
            if (items == null) {
                return null;
            }
            if (i >= items.length) {
                return null;
            }
            return items[i];
        }

        public String getFromEnd(int nth) {
            if (items == null) {
                return null;
            }
            int count = 0;
            for (int i = items.length - 1; i >= 0; i--) {
                if (items[i] == null) {
                    continue;
                }
                if (count == nth) {
                    return items[i];
                }
                count++;
            }
            return null;
        }

        public void blankNonEmpty() {
            if (items == null) {
                return;
            }
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    continue;
                }
                if (items[i].length() > 0) {
                    items[i] = "";
                }
            }
        }

        public void clearValues() {
            if (items == null) {
                return;
            }
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    continue;
                }
                items[i] = null;
            }
        }

        public String[] splitLines(String body) {
            if (body == null) {
                return null;
            }
            if (body.length() < 4) {
                return null;
            }

            int nlines = 0;
            for (int ch = 0; ch < body.length(); ch++) {
                if (body.charAt(ch) == '\n') {
                    nlines++;
                }
            }
            if (nlines == 0) {
                return null;
            }
            nlines++;
            String[] lines = new String[nlines];
            for (int i = 0; i < nlines; i++) {
                lines[i] = "";
            }
            int num = 0;
            for (int ch = 0; ch < body.length(); ch++) {
                if (body.charAt(ch) == '\n') {
                    num++;
                } else {
                    lines[num] += body.charAt(ch);
                }

            }
            return lines;
        }


        String[] items;

        public PageItem copy() {
            if (items == null) {
                return null;
            }
            if (items.length < 1) {
                return null;
            }
            String[] str = copyStringsDeep(items);
            return new PageItem(str);
        }
    }

    static public class HeapStats {

        public static final float BYTES_PER_MB = 1048576.0f;

        // Current heap size in MB multiplied by the maximum heap size in MB.
        public static float getHeapScore() {
            long heap = Runtime.getRuntime().totalMemory();
            float kbTotalMemory = (float) (heap / BYTES_PER_MB);
            float kbMaxMemory = getMaxHeapMb();
            float score = kbTotalMemory * kbMaxMemory;
            return score;
        }

        public static float getMaxHeapMb() {
            float kbMaxMemory = (float) (Runtime.getRuntime().maxMemory() / BYTES_PER_MB);
            return kbMaxMemory;
        }

    }

    static public class BitmapLoader {
        private static final float bytesPerPixel = 4.0f;

        BitmapLoader() {
        }

        public Bitmap loadResource(int resourceId) {
            float kb = measureResource(resourceId);
            float maxkb = HeapStats.getHeapScore();
            if (kb > maxkb) {
                return decodeSampled(resourceId, 32);
            } else {

                Resources res = AppState.getInstance().resources;
                Bitmap b = BitmapFactory.decodeResource(res, resourceId);
                return b;
            }

        }

        public Bitmap loadResource(Resources res, int resourceId) {
            float kb = measureResource(res, resourceId);
            float maxkb = HeapStats.getHeapScore();
            if (kb > maxkb) {
                return decodeSampled(res, resourceId, 32);
            } else {

                Bitmap b = BitmapFactory.decodeResource(res, resourceId);
                return b;
            }

        }

        public Bitmap loadScaledResource(int resourceId, int width, int height) {
            Bitmap src = loadResource(resourceId);
            if (src == null) {
                return null;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, false);
            src.recycle();
            return scaled;
        }

        private float measureResource(int resourceId) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Resources res = AppState.getInstance().resources;
            BitmapFactory.decodeResource(res, resourceId, options);
            float h = options.outHeight;
            float w = options.outWidth;
            String t = options.outMimeType;
            return ((w * h) * bytesPerPixel) / (1048576.0f);
        }

        private float measureResource(Resources res, int resourceId) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resourceId, options);
            float h = options.outHeight;
            float w = options.outWidth;
            String t = options.outMimeType;
            return ((w * h) * bytesPerPixel) / (1048576.0f);
        }

        private Bitmap decodeSampled(int resourceId, int sampleSize) {
            if (sampleSize < 1) {
                return null;
            }
            if (sampleSize > 32) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            Resources res = AppState.getInstance().resources;
            return BitmapFactory.decodeResource(res, resourceId, options);
        }

        private Bitmap decodeSampled(Resources res, int resourceId, int sampleSize) {
            if (sampleSize < 1) {
                return null;
            }
            if (sampleSize > 32) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            return BitmapFactory.decodeResource(res, resourceId, options);
        }


    }

    public static class PaintHolder {


        public Paint paint;

        public void release() {
            paint = null;
        }

        public void configure(float fontsizefactor, float density, int color, boolean bold) {

            paint = new Paint();
            if (bold) {
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);


            paint.setTextSize(percentOfFloat(fontsizefactor, density));
        }

        public float getTextSize() {
            if (paint != null) {
                return paint.getTextSize();
            } else {
                return 0;
            }
        }

        public int getColor() {
            if (paint != null) {

                return paint.getColor();
            } else {
                return 0;
            }
        }

        public void setColor2(int color) {
            if (paint != null) {
                paint.setColor(color);
            }
        }

        public void setTextSize(int size) {
            if (paint != null) {
                paint.setTextSize(AdUtils.percentOf(AppState.getInstance().density, size));
            }
        }

        public Paint getPaint() {
            return paint;
        }

        public float measureText(String text) {
            if (paint == null) {
                return 0;
            }
            if (isNullOrEmpty(text)) {
                return 0;
            }
            return (float) paint.measureText(text);
        }
    }
}
