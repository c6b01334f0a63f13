package com.jalbevex.acupuncturepointswithsymptom;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;

public class AdUtils {

    // Iteration position used by the containers' next() methods.
    public static class Counter {
        int ind;
    }

    // Thresholds the luminance of each pixel into black or white, keeping alpha.
    public static Bitmap toBlackWhite(Bitmap source) {
        if (source == null) {
            return null;
        }

        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        int x;
        for (x = 0; x < width; ++x) {
            int y;
            for (y = 0; y < height; ++y) {
                int pixel = source.getPixel(x, y);
                int alpha = Color.alpha(pixel);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                double greenValue = ((double) green);
                pixel = ((int) (((double) red) * 0.2989 + greenValue * 0.5870 + ((double) blue) * 0.1140));
                if (pixel > 128) {
                    pixel = 255;
                } else {
                    pixel = 0;
                }

                result.setPixel(x, y, Color.argb(alpha, pixel, pixel, pixel));
            }
        }

        return result;
    }

    // Thresholds the luminance of each pixel into red or white, keeping alpha.
    public static Bitmap toRedWhite(Bitmap source) {
        if(source == null) {
            return null;
        }

        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        int x;
        for(x = 0; x < width; ++x) {
            int y;
            for(y = 0; y < height; ++y) {
                int pixel = source.getPixel(x, y);
                int alpha = Color.alpha(pixel);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                double greenValue = ((double)green);
                pixel = ((int)(((double)red) * 0.2989 + greenValue * 0.5870 + ((double)blue) * 0.1140));
                if(pixel > 128) {
                    result.setPixel(x, y, Color.argb(alpha, 255, 255, 255));
                } else {
                    result.setPixel(x, y, Color.argb(alpha, 255, 0, 0));
                }
            }
        }

        return result;
    }

    // Scales the bitmap to the given size and recycles the source.
    public static Bitmap scaleBitmap(Bitmap source, int newWidth, int newHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float)newWidth) / ((float)width), ((float)newHeight) / ((float)height));
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
        source.recycle();
        return scaled;
    }

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 10, stream);
        return stream.toByteArray();
    }

    // Re-decodes the bitmap at half resolution in RGB_565.
    public static Bitmap downsampleBitmap(Bitmap bitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(AdUtils.toPngBytes(bitmap), 0, AdUtils.toPngBytes(bitmap).length, options);
    }

    // On OutOfMemoryError, retries decoding with a doubling sample size.
    public static Bitmap loadResourceScaledSafe(int resId, int width, int height, int ignored, int inSampleSize) {
        AppState.getInstance();
        Bitmap decoded = null;
        Bitmap scaled = null;
        try {
            BitmapLoader loader = new BitmapLoader();
            Bitmap original = loader.loadResource(resId);
            scaled = Bitmap.createScaledBitmap(original, width, height, false);
            original.recycle();
        } catch (OutOfMemoryError e) {
            System.gc();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            options.inPurgeable = true;
            options.inDither = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            int attempt;
            for (attempt = 0; attempt < 1000; ++attempt) {
                try {
                    options.inSampleSize <<= 1;
                    if (decoded != null) {
                        decoded.recycle();
                    }

                    decoded = BitmapFactory.decodeResource(AppState.getInstance().resources, resId, options);
                    scaled = Bitmap.createScaledBitmap(decoded, width, height, false);
                    decoded.recycle();
                    if (scaled != null) {
                        return scaled;
                    }
                } catch (OutOfMemoryError retryError) {
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                }
            }
        }

        return scaled;
    }

    public static Bitmap loadResourceFromResources(Resources resources, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, resId, options), width, height, true);
    }

    public static Bitmap loadResourceScaledDither(int resId, int width, int height, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        Bitmap decoded = BitmapFactory.decodeResource(AppState.getInstance().resources, resId, options);
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        decoded.recycle();
        return scaled;
    }

    public static Bitmap loadResourceScaledRgb565(int resId, int width, int height, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap decoded = BitmapFactory.decodeResource(AppState.getInstance().resources, resId, options);
        Bitmap scaled = AdUtils.scaleBitmap(decoded, width, height);
        decoded.recycle();
        return scaled;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = Math.round(((float) height) / ((float) reqHeight));
            int widthRatio = Math.round(((float) width) / ((float) reqWidth));
            if (inSampleSize >= widthRatio) {
                inSampleSize = widthRatio;
            }
        } else {
            inSampleSize = 1;
        }

        return inSampleSize;
    }

    public static Bitmap centerCropBitmap(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Upper left coordinates that center the scaled bitmap in the new size
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw
        // our new, scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    public static Bitmap extractThumbnail(Bitmap src, int widthRatio) {
        int width  = src.getWidth() / widthRatio;
        int height = src.getHeight() / widthRatio;

        return ThumbnailUtils.extractThumbnail(
                src, width, height
        );
    }

    public static int percentOfInt(double value, double percent) {
        return (int)(value * percent / 100);
    }

    public static float percentOfFloat(float value, float percent) {
        return value * percent / 100.0f;
    }

    public static int unsignedByte(byte value) {
        int result = value;
        if(result < 0) {
            result += 256;
        }

        return result;
    }

    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = ((byte)(value >> 24));
        bytes[1] = ((byte)(value >> 16));
        bytes[2] = ((byte)(value >> 8));
        bytes[3] = ((byte)value);
        return bytes;
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        bytes[0] = ((byte)((int)(value >> 56)));
        bytes[1] = ((byte)((int)(value >> 48)));
        bytes[2] = ((byte)((int)(value >> 40)));
        bytes[3] = ((byte)((int)(value >> 32)));
        bytes[4] = ((byte)((int)(value >> 24)));
        bytes[5] = ((byte)((int)(value >> 16)));
        bytes[6] = ((byte)((int)(value >> 8)));
        bytes[7] = ((byte)((int)value));
        return bytes;
    }

    public static boolean isDigit(char c) {
        boolean result;
        if(c >= 48 && c <= 57) {
            result = true;
        }
        else {
            result = false;
        }

        return result;
    }

    public static boolean isUpperCase(char c) {
        boolean result;
        if(c >= 65 && c <= 90) {
            result = true;
        }
        else {
            result = false;
        }

        return result;
    }

    // Throws any throwable without the compiler requiring it to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Array-backed container whose empty slots hold null.
    public static class Box<T> implements Cloneable {
        int i;
        public T[] items;

        public Box() {
            this.i = 0;
        }

        @SuppressWarnings("unchecked")
        public Box(int capacity) {
            super();
            if (capacity < 1) {
                return;
            }

            this.items = (T[]) new Object[capacity];
            this.i = 0;
        }

        public Box(T item) {
            super();
            this.i = 0;
            this.add(item);
        }

        @SuppressWarnings("unchecked")
        public void allocate(int capacity) {
            if (capacity < 1) {
                return;
            }

            this.items = (T[]) new Object[capacity];
            this.i = 0;
        }

        public void clear() {
            if (this.items != null) {
                int index;
                for (index = 0; index < this.items.length; ++index) {
                    this.items[index] = null;
                }

                this.items = null;
                this.i = 0;
            }
        }

        @Override
        public Object clone() {
            Object copy;
            try {
                copy = super.clone();
            } catch (Exception e) {
                e.printStackTrace();
                copy = null;
            }

            return copy;
        }

        // A size of 0 or less grows the array by 10 slots.
        @SuppressWarnings("unchecked")
        private void grow(int newSize) {
            int size = 10;
            if (this.items != null) {
                size += this.items.length;
            }

            if (newSize > 0) {
                size = newSize;
            }

            Object[] newItems = new Object[size];
            if (this.items != null) {
                int index;
                for (index = 0; index < this.items.length; ++index) {
                    newItems[index] = this.items[index];
                }
            }

            this.items = (T[]) newItems;
        }

        public boolean setAt(int index, T item) {
            if (item == null) {
                return false;
            }

            if (this.items == null) {
                this.grow(0);
            } else if (this.items.length <= index) {
                this.grow(index + 1);
            }

            this.items[index] = item;
            return true;
        }

        public boolean add(T item) {
            if (item == null) {
                return false;
            }

            if (this.items == null) {
                this.grow(0);
            }

            int index;
            for (index = 0; index < this.items.length; ++index) {
                if (this.items[index] == null) {
                    this.items[index] = item;
                    return true;
                }
            }

            this.grow(0);
            this.items[index] = item;
            return true;
        }

        public String addUnique(T item) {
            if (item == null) {
                return "null";
            }

            if (this.items == null) {
                this.grow(0);
            }

            Counter cursor = new Counter();
            while (true) {
                T current = this.next(cursor);
                if (current == null) {
                    break;
                }

                if (current == item) {
                    return "dupl";
                }
            }

            return this.add(item)?"_Ok":"FALSE";
        }

        public boolean contains(T item) {
            if (item == null) {
                return false;
            }

            if (this.items == null) {
                return false;
            }

            Counter cursor = new Counter();
            Object current;
            do {
                current = this.next(cursor);
                if (current == null) {
                    return false;
                }
            }while (current != item);

            return true;
        }

        public boolean remove(T item) {
            if(this.items == null) {
                return false;
            }

            int index;
            for(index = 0; index < this.items.length; ++index) {
                if(this.items[index] == item) {
                    this.items[index] = null;
                    return true;
                }
            }

            return false;
        }

        public void resetCursor() {
            this.i = 0;
        }

        public T next(Counter cursor) {
            if(this.items == null) {
                return null;
            }

            if(cursor == null) {
                return null;
            }

            int index;
            for(index = cursor.ind; index < this.items.length; ++index) {
                if(this.items[index] != null) {
                    cursor.ind = index + 1;
                    return this.items[index];
                }
            }

            return null;
        }

        public int size() {
            if(this.items == null) {
                return 0;
            }

            int count = 0;
            int index;
            for(index = 0; index < this.items.length; ++index) {
                if(this.items[index] != null) {
                    ++count;
                }
            }

            return count;
        }

        public boolean isOutOfRange(int index) {
            boolean outOfRange = true;
            if(index >= this.items.length) {
                return outOfRange;
            }

            if(index < 0) {
                return outOfRange;
            }

            outOfRange = false;
            return outOfRange;
        }

        public T getNth(int n) {
            if(this.items == null) {
                return null;
            }

            if(this.isOutOfRange(n)) {
                return null;
            }

            int count = 0;
            int index;
            for(index = 0; index < this.items.length; ++index) {
                if(this.items[index] != null) {
                    if(n == count) {
                        return this.items[index];
                    }

                    ++count;
                }
            }

            return null;
        }

        public T getRaw(int index) {
            if(this.items == null) {
                return null;
            }

            if(this.isOutOfRange(index)) {
                return null;
            }

            return this.items[index];
        }

        public T getLast() {
            if(this.items == null) {
                return null;
            }

            int index;
            if(this.size() == 0) {
                return null;
            }

            for(index = this.size() - 1; index >= 0; --index) {
                if(this.items[index] != null) {
                    return this.items[index];
                }
            }

            return null;
        }

        public Box<T> copy() {
            if(this.items == null) {
                return null;
            }

            Box<T> copy = new Box<>(this.items.length);
            int index;
            for(index = 0; index < this.items.length; ++index) {
                copy.items[index] = this.items[index];
            }

            return copy;
        }

        // Moves items forward into empty slots.
        public void compact() {
            if(this.items == null) {
                return;
            }
            else {
                int index;
                for(index = 0; index < this.items.length; ++index) {
                    if(this.items[index] == null) {
                        int next;
                        for(next = index + 1; next < this.items.length; ++next) {
                            T item = this.items[next];
                            if(item == null) {
                                continue;
                            }

                            this.items[index] = item;
                            this.items[next] = null;
                            break;
                        }
                    }
                }

                return;
            }
        }

        public void addAll(Box<T> other) {
            if(other == null) {
                return;
            }

            int count = other.size();
            if(this.items == null) {
                this.grow(count);
            }

            int free = this.items.length - this.size();
            if(count > free) {
                this.grow(this.items.length + count - free);
            }

            this.compact();
            Counter cursor = new Counter();
            while(true) {
                T item = other.next(cursor);
                if(item == null) {
                    break;
                }

                this.add(item);
            }
        }
    }

    // Int list whose empty slots hold -1.
    public static class SparseIntList {
        public int[] numbs;
        int i;

        public SparseIntList() {
            super();
            this.numbs = null;
            this.i = 0;
        }

        public SparseIntList(int capacity) {
            super();
            if(capacity < 1) {
                return;
            }

            this.numbs = new int[capacity];
            int index;
            for(index = 0; index < this.numbs.length; ++index) {
                this.numbs[index] = -1;
            }

            this.i = 0;
        }

        public SparseIntList(int[] values) {
            super();
            this.numbs = values;
            this.i = 0;
        }

        void allocate(int capacity) {
            if(capacity < 1) {
                return;
            }

            this.numbs = new int[capacity];
            int index;
            for(index = 0; index < this.numbs.length; ++index) {
                this.numbs[index] = -1;
            }

            this.i = 0;
        }

        public boolean isOutOfRange(int index) {
            if(this.numbs == null) {
                return false;
            }

            if(index >= this.numbs.length) {
                return true;
            }

            if(index < 0) {
                return true;
            }

            return false;
        }

        public boolean contains(int value) {
            if(value < 0) {
                return false;
            }

            int index;
            for(index = 0; index < this.numbs.length; ++index) {
                if(this.numbs[index] == value) {
                    return true;
                }
            }

            return false;
        }

        public boolean hasValue(int value) {
            return this.contains(value);
        }

        // A size below 1 grows the array by 10 slots.
        private void grow(int newSize) {
            int step = 10;
            int[] newNumbs;
            if(newSize < 1) {
                if(this.numbs == null) {
                    newNumbs = new int[step];
                }
                else {
                    newNumbs = new int[this.numbs.length + step];
                }
            }
            else {
                newNumbs = new int[newSize];
            }

            int index;
            for(index = 0; index < newNumbs.length; ++index) {
                newNumbs[index] = -1;
            }

            copyIntsTo(this.numbs, newNumbs);
            this.numbs = newNumbs;
        }

        public boolean setAt(int index, int value) {
            if(this.isOutOfRange(this.i)) {
                return false;
            }

            if(this.numbs == null) {
                this.grow(0);
            }

            if(this.numbs.length <= index) {
                this.grow(index + 1);
            }

            this.numbs[index] = value;
            return true;
        }

        public int add(int value) {
            if(value < 0) {
                return -1;
            }

            if(this.numbs == null) {
                this.grow(0);
            }

            if(this.numbs.length <= this.i) {
                this.grow(0);
            }

            int index;
            for(index = 0; index < this.numbs.length; ++index) {
                if(this.numbs[index] == -1) {
                    this.numbs[index] = value;
                    return index;
                }
            }

            this.grow(0);
            this.numbs[index] = value;
            return index;
        }

        public int addUnique(int value) {
            if(value < 0) {
                return -1;
            }

            if(this.contains(value)) {
                return -1;
            }

            return this.add(value);
        }

        public int get(int index) {
            if(this.isOutOfRange(index)) {
                return -1;
            }

            return this.numbs[index];
        }

        public void resetCursor() {
            this.i = 0;
        }

        public int next(Counter cursor) {
            if(this.numbs == null) {
                return -1;
            }

            if(cursor == null) {
                return -1;
            }

            int index = cursor.ind;
            while(true) {
                if(index >= this.numbs.length) {
                    index = -1;
                    break;
                }
                else {
                    if(this.numbs[index] == -1) {
                        ++index;
                        continue;
                    }

                    cursor.ind = index + 1;
                    index = this.numbs[index];
                    break;
                }
            }

            return index;
        }

        public int lastIndex() {
            if(this.numbs == null) {
                return -1;
            }

            int index;
            for(index = this.numbs.length - 1; true; --index) {
                if(index < 0) {
                    index = -1;
                    break;
                }
                else {
                    if(this.numbs[index] != -1) {
                        break;
                    }
                }
            }

            return index;
        }

        // Removes and returns the last stored value, or -1 if there is none.
        public int pop() {
            int value = -1;
            int last = this.lastIndex();
            if(last == -1) {
                return value;
            }

            value = this.get(last);
            this.removeAt(last);
            return value;
        }

        public void removeAt(int index) {
            if(!this.isOutOfRange(index)) {
                this.numbs[index] = -1;
            }
        }

        public int countValid() {
            int index = 0;
            int count = 0;
            while(index < this.numbs.length) {
                if(this.numbs[index] >= 0) {
                    ++count;
                }

                ++index;
            }

            return count;
        }

        public int size() {
            return this.countValid();
        }

        public int indexOfMax() {
            int maxIndex = 0;
            int max = -999999;
            int index = 0;
            while(index < this.numbs.length) {
                int value = this.numbs[index];
                if(value > max) {
                    max = value;
                    maxIndex = index;
                }

                ++index;
            }

            return maxIndex;
        }

        public int indexOfMin() {
            int minIndex = 0;
            int min = 999999;
            int index = 0;
            while(index < this.numbs.length) {
                int value = this.numbs[index];
                if(value >= 0) {
                    if(value < min) {
                        min = value;
                        minIndex = index;
                    }
                }
                index = index + 1;
            }

            return minIndex;
        }

        // Largest value among the first valid-count slots (up to index 100) other than excluded; -1 if none.
        public int maxExcluding(int excluded) {
            int max = -999999;
            boolean found = false;
            for(int index = 0; index < this.countValid() && 100 >= index; index++) {
                int value = this.numbs[index];
                if(value != excluded) {
                    found = true;
                    if(value > max) {
                        max = value;
                    }
                }
            }

            if(!found) {
                return -1;
            }

            return max;
        }

        public int[] copyPrefix(int count) {
            if(count < 1) {
                return null;
            }

            if(this.numbs.length < count) {
                return null;
            }

            int[] prefix = new int[count];
            int index;
            for(index = 0; index < count; ++index) {
                prefix[index] = this.numbs[index];
            }

            return prefix;
        }
    }

}
