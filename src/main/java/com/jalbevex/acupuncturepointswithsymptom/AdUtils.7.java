package com.jalbevex.acupuncturepointswithsymptom;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import java.util.Random;

public class AdUtils {
    public static class RandomPicker {
        public int pickRandom(int limit, int lastIndex) {
            Random rnd = new Random();
            int newIndex = rnd.nextInt(limit);
            if (lastIndex != -1 && (newIndex == lastIndex)) {
                if (newIndex == 0) newIndex++;
                else newIndex--;
            }
            return newIndex;
        }
    }

    public static class Counter {
        int index;
    }

    // Fixed-slot byte list; -1 marks an empty slot.
    public static class ByteList {

        private byte[] data = null;
        private int cursor = 0;
        int limit;

        public ByteList() {

        }

        public ByteList(int count) {
            allocate(count);
        }

        public ByteList(byte[] array) {
            if (array != null) {
               data=array;
            }
        }

        public ByteList(byte one) {
           add(one);
           resetCursor();
        }

        void allocate(int count) {
            if (count < 1)
                return;
            data = new byte[count];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) -1;
            }
            resetCursor();
        }

        public void release() {
            if (data != null) {
                data = null;
            }
        }

        public void clear() {
            if (data == null)
                return;
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) -1;
            }
            resetCursor();
        }

        public boolean isOutOfRange(int index) {
            if (index >= data.length)
                return true;
            return index < 0;
        }

        public boolean contains(int value) {
            int i;
            if (value < 0)
                return false;
            for (i = 0; i < data.length; i++) {
                if (data[i] == value)
                    return true;
            }
            return false;
        }

        private void grow() {
            int capacity = 10;
            if (data != null) {
                capacity += data.length;
            }
            byte[] bytes = new byte[capacity];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) -1;
            }
            copyBytesTo(data, bytes);
            data = bytes;
        }

        public String add(byte index) {
            if (limit > 0) {
               if (size() >= limit) {
                   return "break limit";
               }
            }
            if (index < 0)
                return "invalid input";
            if (data == null) {
                grow();
            }
            byte i = 0;
            for (; i < data.length; i++) {
                if (data[i] == (byte) -1) {
                    data[i] = index;
                    return "_Ok";
                }
            }
            grow();
            data[i] = index;
            return "_Ok";
        }

        public String addUnique(byte index) {
            if (index < 0)
                return "invalid input";
            if (contains(index))
                return "exist dupl";
            return add(index);
        }

        public byte get(byte index) {
            if (isOutOfRange(index))
                return -1;
            return data[index];
        }

        public void resetCursor() {
            cursor = 0;
        }

        public byte next() {
            if (data == null) return (byte) -1;
            for (int i = cursor; i < data.length; i++) {
                if (data[i] != (byte) -1) {
                    cursor = i + 1;
                    return data[i];
                }
            }
            return -1;
        }

        public byte[] getData() {
            return data;
        }

        public byte[] toArray() {
            if (size() == 0) return null;
            byte[] tmp = new byte[size()];
            resetCursor();
            int i = 0;
            byte v;
            while ((v = this.next()) != -1) {
                tmp[i] = v;
                i++;
            }
            return tmp;
        }

        public void setData(byte[] data) {
            this.data = data;
            resetCursor();
        }

        public void removeAt(int index) {
            if (isOutOfRange(index))
                return;
            data[index] = (byte) -1;
        }

        public byte count() {
            if (data == null)
                return 0;
            byte count = 0;
            for (byte i = 0; i < data.length; i++) {
                if (data[i] >= 0)
                    count++;
            }
            return (byte) count;
        }

        public byte size() {
           return count();
        }

        public byte indexOfMax() {
            byte max = -127;
            byte ofs = 0;
            for (byte j = 0; j < data.length; j++) {
                if (data[j] > max) {
                    max = data[j];
                    ofs = j;
                }
            }
            return ofs;
        }

        public byte minExcluding(byte exlude) {
            byte min = 127;
            boolean set = false;
            for (byte j = 0; j < count(); j++) {
                if (data[j] != exlude) {
                    set = true;
                    if (data[j] > min) {
                        min = data[j];
                    }
                }
            }
            if (!set)
                return -1;
            return min;
        }
    }

    public static class ToggleState {
        boolean enabled;
    }

    public static class TouchBinding {
        Box<Object> cache;
        TouchListener listener;

        public TouchBinding() {
            super();
        }

        public TouchBinding(TouchListener listener) {
            super();
            this.listener = listener;
        }

        public void dispatchTouch() {
            if (listener == null) return;
            listener.onTouchEvent(cache);
        }

        public void clear() {
            listener = null;
            if (cache != null) {
                cache.clearValues();
                cache = null;
            }
        }

    }

    public static class ButtonHolder {
        public Button button;
        public AdUtils.TouchBinding touchTarget;

        public ButtonHolder(Button button) {
            try {

                this.button = button;
                bindClick();
                touchTarget = new AdUtils.TouchBinding();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void release() throws Exception {
            if (touchTarget != null) {
                touchTarget.clear();
                touchTarget = null;
            }
            button = null;
        }

        private void bindClick() throws Exception {
            if (button != null)
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (touchTarget != null)
                                touchTarget.dispatchTouch();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        }

        public ButtonHolder(Object scriptId, String text, Context appContext) {
            try {
                button = new Button(appContext);
                if (AdUtils.isNonEmpty(text))
                    button.setText(text);
                bindClick();
                touchTarget = new AdUtils.TouchBinding();
                if (scriptId != null) {
                    touchTarget.cache = new Box<>();
                    touchTarget.cache.setAt(0, scriptId);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        public void setSlot(int slot, Object value) {
            try {
                if (touchTarget == null)
                    touchTarget = new AdUtils.TouchBinding();
                if (touchTarget != null) {
                    if (touchTarget.cache == null)
                        touchTarget.cache = new Box<>();
                    if (touchTarget.cache != null) {
                        touchTarget.cache.setAt(slot, value);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void setButtonEnabled(boolean b) throws Exception {
            if (button == null) return;
            button.setEnabled(b);
        }
    }

    public static class ElementList {
        public Sprites.Sprite[] elements;
        int cursor;

        public ElementList() {
            cursor = 0;
        }

        public void releaseAll() {
            if (elements != null) {
                for (int i = 0; i < elements.length; i++) {
                    if (elements[i] != null) {
                        elements[i].recycle();
                    }
                }
                elements = null;
                cursor = 0;

            }
        }

        public void clearAll() {
            if (elements != null) {
                for (int i = 0; i < elements.length; i++) {
                    if (elements[i] != null) {
                        elements[i] = null;
                    }
                }
                elements = null;
                resetCursor();
            }
        }

        public boolean isOutOfRange(int index) {
            if (index >= elements.length)
                return true;
            return index < 0;
        }

        // capacity 0 grows by 10, otherwise the array gets exactly that capacity
        private void ensureCapacity(int capacity) {
            int len = 10;
            if (elements != null)
                len += elements.length;
            if (capacity != 0)
                len = capacity;
            Sprites.Sprite[] tmp = new Sprites.Sprite[len];
            if (elements != null) {
                for (int i = 0; i < elements.length; i++) {
                    tmp[i] = elements[i];
                }
            }
            elements = tmp;
        }

        public boolean add(Sprites.Sprite sp) {
            if (sp == null) return false;
            if (elements == null) {
                ensureCapacity(0);
            }
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] == null) {
                    elements[i] = sp;
                    return true;
                }
            }
            ensureCapacity(0);
            int i = 0;
            for (; i < elements.length; i++) {
                if (elements[i] == null) {
                    break;
                }
            }
            elements[i] = sp;
            return true;
        }

        public String addIfAbsent(Sprites.Sprite sp) {
            if (sp == null) return "null";
            if (elements == null) {
                ensureCapacity(0);
            }
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] == sp) {
                    return "dupl";
                }
            }
            return (add(sp)) ? "_Ok" : "FALSE";
        }

        public boolean insertAt(Sprites.Sprite sp, int at) {
            if (sp == null) return false;
            if (elements == null) {
                ensureCapacity(0);
            } else {
                if (elements.length <= at) {
                    ensureCapacity(0);
                }
            }
            if (elements[at] == null)
                elements[at] = sp;
            return true;
        }

        public boolean set(int ofs, Sprites.Sprite sp) {
            if (sp == null) return false;
            if (elements == null) {
                ensureCapacity(0);
            } else {
                if (elements.length <= ofs) {
                    ensureCapacity(0);
                }
            }
            elements[ofs] = sp;
            return true;
        }

        public Sprites.Sprite get(int index) {
            if (elements == null) return null;
            if (isOutOfRange(index))
                return null;
            return elements[index];
        }

        public void resetCursor() {
            cursor = 0;
        }

        public Sprites.Sprite next() {
            if (elements == null) return null;
            for (int i = cursor; i < elements.length; i++) {
                if (elements[i] != null) {
                    cursor = i + 1;
                    return elements[i];
                }
            }
            return null;
        }


        public boolean removeAt(int index) {
            if (isOutOfRange(index)) return false;
            elements[index] = null;
            return true;
        }

        public boolean remove(Sprites.Sprite sp) {
            if (elements == null) return false;
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] == sp) {
                    elements[i] = null;
                    return true;
                }
            }
            return false;
        }

        public int count() {
            if (elements == null) return 0;
            int c = 0;
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null)
                    c++;
            }
            return c;
        }

        public int size() {
            return count();
        }

        public void compact() {
            if (elements == null) return;
            int i = 0;
            for (i = 0; i < elements.length; i++) {
                if (elements[i] != null)
                    continue;
                for (int j = i + 1; j < elements.length; j++) {
                    Sprites.Sprite sp = elements[j];
                    if (sp != null) {
                        elements[i] = sp;
                        elements[j] = null;
                        break;
                    }
                }
            }
        }

        public void addAll(ElementList elix) {
            if (elix == null) return;
            int size = elix.size();
            if (elements == null) {
                ensureCapacity(size);
            }
            int max = elements.length - size();
            if (size > max) ensureCapacity(elements.length + size - max);
            compact();
            elix.resetCursor();
            Sprites.Sprite sp;
            while ((sp = elix.next()) != null) {
                add(sp);
            }
        }
    }

    public static class PageRange {
        int start, end;

        public PageRange() {
            super();

        }

        public PageRange(int start, int end) {
            super();
            this.start = start;
            this.end = end;
        }
    }

    public static class ImageOverlay {
        private RelativeLayout container;
        private Context context;
        private ImageView imageView;

        public ImageOverlay(Context context, RelativeLayout container) {
            this.context = context;
            this.container = container;
        }

        public void setBitmap(Bitmap bitmap) {
            if (bitmap == null) return;

            try {
                if (imageView == null) {
                    imageView = new ImageView(context);
                }
                imageView.setImageBitmap(bitmap);
                container.addView(imageView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void updateBitmap(Bitmap bitmap) {
            if (bitmap == null) return;
            try {
                if (imageView == null) {
                    imageView = new ImageView(context);
                }
                imageView.setImageBitmap(bitmap);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setPosition(float x, float y) {
            if (imageView == null) return;
            imageView.setX(x);
            imageView.setY(y);
        }

        public float getPositionX() {
            if (imageView == null) return 0.F;
            return imageView.getX();
        }

        public float getPositionY() {
            if (imageView == null) return 0.F;
            return imageView.getY();
        }

        public boolean hasImage() {
            return (imageView != null);
        }

        public void setClickListener(View.OnClickListener ls) {
            if (imageView != null)
                imageView.setOnClickListener(ls);
        }

        public void setTouchListener(View.OnTouchListener ls) {
            if (imageView != null)
                imageView.setOnTouchListener(ls);
        }

        public void removeImage() {
            if (container == null || imageView == null) return;
            container.removeView(imageView);
            imageView = null;
        }

        public void release() {
            if (container != null)
                if (imageView != null)
                    container.removeView(imageView);
            this.imageView = null;
            this.container = null;
            this.context = null;
        }
    }
}
