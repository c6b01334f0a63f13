package com.jalbevex.acupuncturepointswithsymptom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import java.io.InputStream;

public
class
        AdUtils
{
    // 호출자가 입력 dialog를 시작시키기 위해서 사용하는 유틸 클래스입니다.
    // 호출자는 InputDialogBuilder 객체를 작성한 다음에 showDialog() 함수를 호출해야 합니다.
    public static class InputDialogBuilder
    {
        private Context context;
        private EditTextWrapper inputField;
        public ResultCallback resultListener;
        public ReleasableArray<Object> extraData;
        private int iconResId;

        // 호출자가 입력 dialog를 시작시키기 위해서 사용하는 유틸 클래스의 생성자입니다.
        public
        InputDialogBuilder
                (
                        Context context
                )
        {
            this.context = context;
        }

        // 아이콘을 지정할 수 있도록 구현된 생성자입니다.
        public
        InputDialogBuilder
                (
                        Context context,
                        int iconResId
                )
        {
            this.context = context;
            this.iconResId = iconResId;
        }

        // 제목과 메시지 없이 대화창을 시작시킵니다.
        public
        void
        showDialog()
        {
            showDialog(null,null);
        }

        // 제목과 메시지가 지정된 대화창을 기본 버튼 문자열로 시작시킵니다.
        public
        void
        showDialog
                (
                        String title,
                        String message
                )
        {
            showDialog(title,message,"확인","취소");
        }

        // 제목과 메시지 및 확인버튼의 문자열이 지정된 대화창을 시작시킵니다.
        public
        void
        showDialog
                (
                        String title,
                        String message,
                        String positiveButtonName
                )
        {
            showDialog(title,message,positiveButtonName,"취소");
        }


        // AlertDialog 객체를 작성하여 사용자에게 대화창을 보이도록 합니다.
        public
        void
        showDialog
        (
                String title,
                String message,
                String positiveBtnName,
                String negativeBtnName
        )
        {
            try
            {
                final AlertDialog.Builder alert = new AlertDialog.Builder(context);

                if(iconResId != 0)
                {
                    alert.setIcon(iconResId);
                    if(isNullOrEmpty(title))
                    {
                        title = " ";
                    }
                }

                if(title != null)
                {
                    // 생성된 AlertDialog 객체의 대화창 제목입니다.
                    alert.setTitle(title);
                }

                if(message != null)
                {
                    // 생성된 AlertDialog 객체의 메시지 내용입니다.
                    alert.setMessage(message);
                }

                if(inputField == null)
                {
                    // 생성된 AlertDialog 객체에서 사용자로부터 입력을 받기 위해 사용되는 입력필드 객체입니다.
                    inputField = new EditTextWrapper(new EditText(context));
                }

                // 입력필드뷰를 생성된 AlertDialog 객체에 설정합니다.
                alert.setView(inputField.getEditText());

                // AlertDialog의 확인 버튼이 클릭되었을 때 발생되는 onClickListener를 설정합니다.
                alert.setPositiveButton
                (
                        positiveBtnName,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public
                            void
                            onClick
                            (
                                    DialogInterface dialog,
                                    int whichButton
                            )
                            {
                                try
                                {
                                    // 입력필드 객체에 사용자가 입력한 문자열 값입니다.
                                    String inputExtractedText = inputField.getString();
                                    if(resultListener != null)
                                    {
                                        ReleasableArray<Object> result = new ReleasableArray<>();
                                        result.add(inputExtractedText);
                                        if(extraData != null)
                                        {
                                            result.add(extraData);
                                        }

                                        resultListener.onResult(result);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                );

                // AlertDialog의 취소 버튼이 클릭되었을 때 발생되는 onClickListener를 설정합니다.
                alert.setNegativeButton
                (
                        negativeBtnName,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public
                            void
                            onClick
                            (
                                    DialogInterface dialog,
                                    int whichButton
                            )
                            {
                                try
                                {
                                    dialog.cancel();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                );

                AlertDialog alertDialog = alert.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        public
        void
        setInputText
                (
                        String text
                )
        {
            if(text==null)
            {
                return;
            }

            if(inputField == null)
            {
                // 생성된 AlertDialog 객체에서 사용자로부터 입력을 받기 위해 사용되는 입력필드 객체입니다.
                inputField = new EditTextWrapper(new EditText(context));
            }

            inputField.setText(text);
        }
    }
    public static class NamedStream
    {
        public String name;
        public String path;
        public InputStream stream;
    }
    public static class EditTextWrapper
    {
        private EditText editText;
        private RelativeLayout parentLayout;
        public boolean detached;

        // 이미 만들어진 EditText 객체를 감싸는 생성자입니다.
        public
        EditTextWrapper
                (
                        EditText editText
                )
        {
            this.editText = editText;
        }

        // 입력필드를 새로 만들어 지정된 레이아웃에 추가하는 생성자입니다.
        public
        EditTextWrapper
                (
                        Context c,
                        RelativeLayout parentLayout,
                        boolean isSingleLine
                )
        {
            try
            {
                // 입력필드 객체를 작성합니다.
                editText = new EditText(c);
                if (isSingleLine)
                {
                    // 입력필드는 위아래로 크기변경이 되지 않도록 고정입니다.
                    editText.setSingleLine();
                }

                this.parentLayout = parentLayout;
                parentLayout.addView(editText);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // EditText를 리턴합니다.
        public
        EditText
        getEditText()
        {
            return editText;
        }

        // 지정된 문자열을 설정합니다.
        public
        void
        setText
                (
                        String text
                )
        {
            if(text==null)
            {
                return;
            }

            try
            {
                if (editText != null)
                {
                    // EditText 객체에 문자열을 설정합니다.
                    editText.setText(text);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // EditText 객체에 사용자가 입력한 문자열 값을 리턴합니다.
        public
        String
        getString()
                throws Exception
        {
            if (editText == null)
            {
                return null;
            }

            return editText.getText().toString();
        }

        // 입력필드에 힌트문자열을 설정합니다.
        public
        void
        setHint
                (
                        String hint
                )
        {
            try
            {
                if (editText != null)
                {
                    editText.setHint(hint);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // 입력필드에 힌트문자열의 색상을 지정합니다.
        public
        void
        setHintTextColor
                (
                        int color
                )
        {
            try
            {
                if (editText != null)
                {
                    editText.setHintTextColor(color);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }


        // 입력필드에 보일 텍스트의 색상을 설정합니다.
        public
        void
        setTextColor
                (
                        int color
                )
        {
            try
            {
                if (editText != null)
                {
                    editText.setTextColor(color);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // 입력필드에 포커스를 요청합니다.
        public
        void
        requestFocus
                (

                )
        {
            try
            {
                if (editText != null)
                {
                    editText.requestFocus();
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // 입력필드에 TextWatcher를 추가합니다.
        public
        void
        addTextWatcher
                (
                        TextWatcher watcher
                )
        {
            try
            {
                if (editText != null)
                {
                    editText.addTextChangedListener(watcher);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // 입력필드를 화면에서 안 보이도록 합니다.
        public
        void
        hide
                ()
        {
            try
            {
                if (editText != null)
                {
                    editText.setVisibility(View.INVISIBLE);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // 입력필드가 화면에 보이도록 합니다.
        public
        void
        show
                ()
        {
            try
            {
                if (editText != null)
                {
                    editText.setVisibility(View.VISIBLE);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // 입력필드가 화면에 보이는 상태인지 판단한 다음에 그 결과를 리턴합니다.
        public
        boolean
        isVisible
                ()
        {
            try
            {
                if (editText != null)
                {
                    return editText.getVisibility() == View.VISIBLE;
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

            return false;
        }

        // 입력필드를 레이아웃에서 떼어내고 다시 붙일 수 있도록 표시합니다.
        public
        void
        detach
                ()
        {
            try
            {
                if (parentLayout != null && editText != null)
                {
                    parentLayout.removeView(editText);
                    detached = true;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }


        // 떼어낸 입력필드를 레이아웃에 다시 붙입니다.
        public
        void
        attach
                ()
        {
            try
            {
                if (detached)
                {
                    detached = false;
                    if (parentLayout != null && editText != null)
                    {
                        parentLayout.addView(editText);
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // 부모 레이아웃 좌표에서 지정한 x 좌표에 EditText 객체를 이동시킵니다.
        public
        void
        setPositionX
                (
                        float x
                )
        {
            try
            {
                if (editText != null)
                {
                    editText.setX(x);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // 부모 레이아웃 좌표에서 지정한 y 좌표에 EditText 객체를 이동시킵니다.
        public
        void
        setPositionY
                (
                        float y
                )
        {
            try
            {
                if (editText != null)
                {
                    editText.setY(y);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }


        // EditText 객체의 높이를 픽셀단위로 구합니다.
        public
        int
        getHeight()
                throws Exception
        {
            if (editText == null)
            {
                return 0;
            }

            return editText.getHeight();
        }

        // EditText 객체의 글자를 지웁니다.
        public
        void
        clear()
        {
            try
            {
                if (editText != null)
                {
                    editText.setText("");
                    editText.clearComposingText();
                    editText.invalidate();
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // 입력필드를 레이아웃에서 제거합니다.
        public
        void
        destroy()
        {
            try
            {
                if (parentLayout != null)
                {
                    parentLayout.removeView(editText);
                    parentLayout = null;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
    public static class Point2
            implements
            Parcelable,
            Cloneable
    {
        public int x;
        public int y;

        public Point2()
        {
            this.x = 0;
            this.y = 0;
        }

        public void
        setCoordinates
                (
                        int x,
                        int y
                )
        {
            this.x = x;
            this.y = y;
        }

        protected Point2(Parcel in)
        {
            x = in.readInt();
            y = in.readInt();
        }

        public static final Creator<Point2> CREATOR = new Creator<Point2>()
        {
            @Override
            public Point2
            createFromParcel
                    (
                            Parcel in)
            {
                return new Point2(in);
            }

            @Override
            public Point2[] newArray(int size)
            {
                return new Point2[size];
            }
        };

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeInt(x);
            dest.writeInt(y);
        }

        @Override
        public
        Object
        clone()
        {
            Object clonedOne = null;
            try
            {
                clonedOne = super.clone();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            return clonedOne;
        }
    }
    interface ResultCallback
    {
        void
        onResult
                (
                        ReleasableArray<Object> datas
                );
    }
    public static class IntPoint
            implements
            Parcelable,
            Cloneable
    {
        public int pointX;
        public int pointY;

        protected IntPoint(Parcel in)
        {
            pointX = in.readInt();
            pointY = in.readInt();
        }

        public IntPoint()
        {
            pointX = 0;
            pointY = 0;
        }

        public static final Creator<IntPoint> CREATOR = new Creator<IntPoint>() {
            @Override
            public IntPoint createFromParcel(Parcel in) {
                return new IntPoint(in);
            }

            @Override
            public IntPoint[] newArray(int size) {
                return new IntPoint[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(pointX);
            dest.writeInt(pointY);
        }

        @Override
        public
        Object
        clone()
        {
            Object clonedOne = null;
            try
            {
                clonedOne = super.clone();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            return clonedOne;
        }
    }
    public static class PathPaint
    {
        private Path path;
        private Paint paint;

        public
        PathPaint
                ()
        {
            try
            {
                path = new Path();
                paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(6);
                paint.setStyle(Paint.Style.STROKE);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public
        PathPaint
                (
                        int color
                )
        {
            try
            {
                path = new Path();
                paint = new Paint();
                paint.setColor(color);
                paint.setStrokeWidth(6);
                paint.setStyle(Paint.Style.STROKE);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public
        PathPaint
                (
                        int color,
                        float strokeWidth
                )
        {
            try
            {
                path = new Path();
                paint = new Paint();
                paint.setColor(color);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public
        void
        destroy()
        {
            try
            {
                if(path != null)
                {
                    path.close();
                    path = null;
                }

                if(paint != null)
                {
                    paint = null;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public
        Path
        getPath()
        {
            return path;
        }

        public
        Paint
        getPaint()
        {
            return paint;
        }

        public
        void
        addRect
                (
                        float left,
                        float top,
                        float right,
                        float bottom,
                        Path.Direction dir
                )
        {
            try
            {
                // path에 직사각형을 추가합니다.
                if(path != null)
                    path.addRect(left, top, right, bottom, dir);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public
        void
        addCircle
                (
                        float x,
                        float y,
                        float radius,
                        Path.Direction dir
                )
        {
            try
            {
                // path에 원을 추가합니다.
                if(path != null)
                    path.addCircle(x, y, radius, dir);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public
        void
        moveTo
                (
                        float x,
                        float y
                )
        {
            try
            {
                // path에 이동을 추가합니다.
                if(path != null)
                    path.moveTo(x, y);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public
        void
        lineTo
                (
                        float x,
                        float y
                )
        {
            try
            {
                // path에 선을 추가합니다.
                if(path != null)
                    path.lineTo(x, y);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public
        void
        setColor
                (
                        int color
                )
        {
            try
            {
                // 색을 설정합니다.
                if(paint != null)
                    paint.setColor(color);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

    }
    public static class ThemeColors
    {
        final int modeNormal;
        final int modeAlternate;
        public
        ThemeColors
                ()
        {
            modeNormal = 0;
            modeAlternate = 1;
        }

        public
        int
        getColor
                (
                        int mode
                )
        {
            int color = 0;

            if(mode == modeNormal)
            {
                color = Color.argb(255,84,49,49);
            }
            else if(mode == modeAlternate)
            {
                color = Color.argb(255,110, 82, 82);
            }

            return color;
        }
    }
    public static class ShapeParams
    {
        public float paddingLeft = 0;
        public float paddingTop = 0;
        public float paddingRight = 0;
        public float paddingBottom = 0;

        public float marginLeft = 0;
        public float marginTop = 0;

        public float innerWidth = 0;
        public float innerHeight = 0;

        public float cornerRadius = 0;
        public float strokeWidth = 0;
        public float shadowRadius = 0;
        public float shadowDy = 0;
    }
    public static class FloatBounds
    {
        float left;
        float top;
        float right;
        float bottom;

        public
        FloatBounds
                ()
        {
            left = 0;
            top = 0;
            right = 0;
            bottom = 0;
        }
    }
    public static class FloatPoint
    {
        public float x;
        public float y;

        public
        FloatPoint
                ()
        {
            x = 0;
            y = 0;
        }

        public
        FloatPoint
                (
                        float sx,
                        float sy
                )
        {
            x = sx;
            y = sy;
        }
    }
    public static class FloatOffset
    {
        public float offsetX;
        public float offsetY;

        public
        FloatOffset
        ()
        {
            offsetX = 0;
            offsetY = 0;
        }
    }
}
