package com.jalbevex.acupuncturepointswithsymptom;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import java.io.ByteArrayOutputStream;
import android.graphics.Paint;
import android.graphics.Typeface;
import java.util.Stack;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import java.util.Timer;
import java.util.TimerTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Path;
import android.text.TextWatcher;
import android.widget.EditText;
import java.io.InputStream;
import android.text.Editable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

/** Byte, string, file, bitmap, and text utility helpers used across the app. */
public class AdUtils {
	
	public static boolean enabled=true;
	public static int defaultLevel=1;

	/**
	 * Integer percentage that truncates toward zero; multiplying before dividing keeps small
	 * percents meaningful, e.g. percentOf(1080, 15) = 16200 / 100 = 162, whereas dividing first
	 * would give 0. The product value * percent must fit in an int, or it wraps before the
	 * division.
	 */
	public static int percentOf(int value, int percent){
		return (value * percent) / 100;
	}
	
	/**
	 * Assembles the first four bytes as a big-endian int, masking each with 0xFF so that a
	 * negative byte does not sign-extend into the higher bits, e.g. {0x00, 0x00, 0x01, 0x02} gives
	 * 258. The array must be non-null and hold at least four bytes, since nothing is checked here.
	 */
	public static int readIntBigEndian(byte[] bytes)
	{
		int va = 0;
		va |= (bytes[0]&0xFF)<<24;
		va |= (bytes[1]&0xFF)<<16;
		va |= (bytes[2]&0xFF)<<8;
		va |= (bytes[3]&0xFF);
		return va;
	}
	/**
	 * Reads four bytes starting at index as a little-endian int: bytes[index] is the lowest byte
	 * and bytes[index+3] the highest, e.g. {0x02, 0x01, 0x00, 0x00} at index 0 gives 258. A null
	 * array or an index at or past the end returns 0; the caller must keep index+3 inside the
	 * array.
	 */
	public static int readIntLittleEndianAt(byte[] bytes, int index)
	{
		if(bytes==null) return 0;
		if(index >= bytes.length) return 0;
		int va = 0;
		va |= (bytes[index+3]&0xFF)<<24;
		va |= (bytes[index+2]&0xFF)<<16;
		va |= (bytes[index+1]&0xFF)<<8;
		va |= (bytes[index]&0xFF);
		return va;
	}
	/**
	 * Big-endian read at an offset that checks that all four bytes fit (index+3 below the length)
	 * and returns 0 otherwise, so a result of 0 can mean either a stored zero or a read that did
	 * not fit. intToBytes produces this layout.
	 */
	public static int readIntBigEndianChecked(byte[] bytes, int index)
	{
		if(bytes==null) return 0;
		if(index+3 >= bytes.length) return 0;
		int va = 0;
		va |= (bytes[index]&0xFF)<<24;
		va |= (bytes[index+1]&0xFF)<<16;
		va |= (bytes[index+2]&0xFF)<<8;
		va |= (bytes[index+3]&0xFF);
		return va;
	}
	
	/**
	 * Lookup table of 256 entries indexed by an unsigned byte value 0..255; encodeBytes replaces
	 * each byte by its entry, and decodeBytes searches the table for a matching entry and takes
	 * its index.
	 */
	private final static int[] byteEncodeTable=
		{
		    51, 49, 50, 48, 52, 53, 54, 55, 59, 57, 58, 56, 60, 61, 62, 63, 
		    211, 209, 210, 208, 212, 213, 214, 215, 219, 217, 218, 216, 220, 221, 222, 223, 
		    147, 145, 146, 144, 148, 149, 150, 151, 155, 153, 154, 152, 156, 157, 158, 159, 
		    67, 65, 66, 64, 68, 69, 70, 71, 75, 73, 74, 72, 76, 77, 78, 79, 
		    179, 177, 178, 176, 180, 181, 182, 183, 187, 185, 186, 184, 188, 189, 190, 191, 
		    35, 33, 34, 32, 36, 37, 38, 39, 43, 41, 42, 40, 44, 45, 46, 47, 
		    243, 241, 242, 240, 244, 245, 246, 247, 251, 249, 250, 248, 252, 253, 254, 255, 
		    115, 113, 114, 112, 116, 117, 118, 119, 123, 121, 122, 120, 124, 125, 126, 127, 
		    195, 193, 194, 192, 196, 197, 198, 199, 203, 201, 202, 200, 204, 205, 206, 207, 
		    99, 97, 98, 96, 100, 101, 102, 103, 107, 105, 106, 104, 108, 109, 110, 111, 
		    3, 1, 2, 0, 4, 5, 6, 7, 11, 9, 10, 8, 12, 13, 14, 15, 
		    163, 161, 162, 160, 164, 165, 166, 167, 171, 169, 170, 168, 172, 173, 174, 175, 
		    131, 129, 130, 128, 132, 133, 134, 135, 139, 137, 138, 136, 140, 141, 142, 143, 
		    19, 17, 18, 16, 20, 21, 22, 23, 27, 25, 26, 24, 28, 29, 30, 31, 
		    227, 225, 226, 224, 228, 229, 230, 231, 235, 233, 234, 232, 236, 237, 238, 239, 
		    83, 81, 82, 80, 84, 85, 86, 87, 91, 89, 90, 88, 92, 93, 94, 95			
		};
	
	
	/**
	 * True only when an active network exists and its type is Wi-Fi or mobile; no active network
	 * (getActiveNetworkInfo returns null) and every other network type give false.
	 */
	public static boolean isWifiOrDataConnected(Context context)
	{
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if(info == null) return false;
		if(info.getType() == ConnectivityManager.TYPE_WIFI) return true;
		if(info.getType() == ConnectivityManager.TYPE_MOBILE) return true;
		return false;
	}

	/**
	 * Drops every character that Character.isISOControl reports, which covers U+0000 to U+001F and
	 * U+007F to U+009F and so includes newlines and tabs; null input gives null and an all-control
	 * string gives an empty string.
	 */
	public static String filterPrintable(String in)
	{
		if(in == null) return null;
		StringBuilder buffer = new StringBuilder();
		
		for(int ch=0; ch<in.length(); ch++)
		{
			char c = in.charAt(ch);
			if( !Character.isISOControl(c)) buffer.append(c);
		}
		return buffer.toString();
	}
	/**
	 * @param max - number of entries
	 * @return - random arrangement of the integers 0 to max-1, or null when max is 0
	 */
	public static int[] randomPermutation(int max)
	{
	    // A max of 0 returns null; a negative max reaches new int[max] and throws
	    // NegativeArraySizeException. Slots start at -1, the marker for a slot that has not
	    // received a value yet.
	    if(max == 0) return null;
	    int[] r = new int[max];
	    for(int q=0; q<r.length; q++)
	    {
	        r[q] = -1;
	    }
	    // Each value m goes to a random slot; on a collision a coin flip chooses between the last
	    // and the first free slot, and since only m of the max slots are filled at that point a
	    // free slot is always found. Example for max 3: m=0 draws 1 giving [-1,0,-1]; m=1 draws 1
	    // again and the flip scans from the end, giving [-1,0,1]; m=2 takes the only free slot,
	    // giving [2,0,1].
	    Random rnd = new Random();
	    for(int m=0; m<r.length; m++)
	    {
	        int g = rnd.nextInt(max);
	        if(r[g] != -1 )
	        {
	            if(rnd.nextBoolean())
	            {
	                for(int q=r.length-1; q>=0; q--)
	                {
	                    if(r[q] == -1)
	                    {
	                        r[q] = m;
	                        break;
	                    }
	                }
	            }
	            else
	            {
	                for(int q=0; q<r.length; q++)
	                {
	                    if(r[q] == -1)
	                    {
	                        r[q] = m;
	                        break;
	                    }
	                }
	            }
	        }
	        else
	        {
	            r[g] = m;
	        }
	    }
	    return r;
	}
	
	/**
	 * Gathers values in the given order, res[a] = values[order[a]], e.g. order {2,0,1} over
	 * {10,20,30} gives {30,10,20}. Null input or a length mismatch returns null, and an order
	 * entry outside 0..length-1 throws ArrayIndexOutOfBoundsException. Reusing one order array
	 * from randomPermutation for permuteInts, permuteBooleans and permuteStrings keeps parallel
	 * arrays aligned.
	 */
	public static int[] permuteInts(int[] order, int[] values)
	{
		if(order==null || values==null) return null;
		if(order.length != values.length) return null;
	    
		int[] res = new int[values.length];
	    for(int a=0; a<values.length; a++) res[a] = values[order[a]];
	    return res;
	}
	
	/**
	 * Same gather as permuteInts, for booleans, with the same null and length rules.
	 */
	public static boolean[] permuteBooleans(int[] order, boolean[] values)
	{
		if(order==null || values==null) return null;
		if(order.length != values.length) return null;
	    
	    boolean[] res = new boolean[values.length];
	    for(int a=0; a<values.length; a++)
	    {
	        res[a] = values[order[a]];
	    }
	    return res;
	}
	
	/**
	 * Same gather for strings; the result shares the string references of values rather than
	 * copying them.
	 */
	public static String[] permuteStrings(int[] order, String[] values)
	{
	    if(order==null || values==null) return null;
	    if(order.length != values.length) return null;
	    
	    String[] res = new String[values.length];
	    for(int a=0; a<values.length; a++) res[a] = values[order[a]];
	    return res;
	}
	
	/**
	 * Sorts values in place, ascending or descending, and mirrors every swap into paired so the
	 * two arrays stay aligned, e.g. values {3,1,2} with paired {30,10,20} sorted ascending end as
	 * {1,2,3} and {10,20,30}. A paired array of a different length makes the method return without
	 * sorting; null values or fewer than two entries do nothing.
	 */
	public static void bubbleSort(int[] values, int[] paired, boolean descending)
	{
		if(values==null)return;
		if(values.length<2) return;
		if(paired!=null)
		{
			if(values.length!=paired.length)return;
		}
		
	    // Runs n-1 full passes with no early exit, so it always makes (n-1)*(n-1) comparisons;
	    // equal neighbours are never swapped because the comparisons are strict, which keeps equal
	    // keys in their original order.
	    for(int i=0;i<values.length-1;i++)
	    {
	        for(int j=0;j<values.length-1;j++)
	        {
	        	boolean swap = false;
	        	if(descending) { if(values[j]<values[j+1]) swap=true; }
				else { if(values[j]>values[j+1]) swap=true; }
	        	
	            if(swap)
	            {
	                int temp=values[j];
	                values[j]=values[j+1];
	                values[j+1]=temp;
	                if(paired!=null)
	                {
	                	int temp2 = paired[j];
	                	paired[j] = paired[j+1];
	                	paired[j+1] = temp2;
	                }
	            }
	        }
	    }
	}
	
	/**
	 * Returns a new array with the same values, but null for both a null and an empty source, so
	 * callers cannot tell those two cases apart from the result.
	 */
	public static int[] copyInts(int[] src)
	{
		if(src == null) return null;
		if(src.length < 1) return null;
		int[] target = new int[src.length];
		for(int u=0; u<src.length; u++) target[u] = src[u];
		return target;
	}
	
	/**
	 * Copies src into the front of target, leaving the rest of target as it was, and returns the
	 * number copied (src.length); -1 when either array is null or target is shorter.
	 * SparseIntList.grow and IntCursorList.grow use it to carry old values into a larger array,
	 * where a null old array gives -1 and copies nothing.
	 */
	public static int copyIntsTo(int[] src, int[] target)
	{
	    if(src == null || target == null) return -1;
	    if(src.length > target.length ) return -1;
	    
	    int y;
	    for(y=0; y<src.length; y++) target[y] = src[y];
	    return y;
	}

	/**
	 * Byte version of copyIntsTo with the same -1 results; ByteList.grow relies on it so the slots
	 * past the old length keep their -1 fill.
	 */
	public static int copyBytesTo(byte[] src, byte[] target)
	{
	    if(src == null || target == null) return -1;
	    if(src.length > target.length ) return -1;
	    
	    int y;
	    for(y=0; y<src.length; y++) target[y] = src[y];
	    return y;
	}
	
	/**
	 * Copies each non-null string into target as a new String object; a null entry in src leaves
	 * the matching target slot as it was instead of clearing it. Returns src.length, or -1 for
	 * null input or a target that is too short.
	 */
	public static int copyStringsTo(String[] src, String[] target)
	{
	    if(src == null || target == null) return -1;
	    if(src.length > target.length ) return -1;
	    
	    int y;
	    for(y=0; y<src.length; y++)
	    {
	        String h = src[y];
	        if(h != null) target[y] = new String( h );
	    }
	    return y;
	}
	
	/**
	 * Every entry must be non-null, because new String(src[y]) throws NullPointerException on a
	 * null entry; a null or empty array gives null.
	 */
	public static String[] copyStrings(String[] src)
	{
		if(src == null)return null;
		if(src.length < 1) return null;
		String[] text = new String[src.length];
		for(int y=0; y<src.length; y++) text[y] = new String(src[y]);
		return text;
	}
	
	/**
	 * Rebuilds the string char by char through a StringBuilder, so the result is a distinct object
	 * equal to src; null stays null.
	 */
	public static String copyString(String src)
	{
		if(src == null) return null;
		StringBuilder bld = new StringBuilder();
		int length = src.length();
		for(int i=0; i<length; i++) bld.append( src.charAt(i));
		return bld.toString();
	}
	
	/**
	 * Copies each entry through copyString, so null entries come back as null instead of throwing
	 * as in copyStrings; a null or empty array gives null. PageItem.copy uses this.
	 */
	public static String[] copyStringsDeep(String[] src)
	{
		if(src == null)return null;
		if(src.length < 1) return null;
		String[] text = new String[src.length];
		for(int y=0, ys=src.length; y<ys; y++) text[y] = copyString(src[y]);
		return text;
	}

	/**
	 * Returns a fixed tag for the active network: "_conn data" for mobile, "_conn wifi" for Wi-Fi,
	 * and "unconn" for no network or any other type, so startsWithUnderscore on the result tells
	 * connected from unconnected.
	 */
	public static String getNetworkTypeName(Context context)
	{
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMan.getActiveNetworkInfo();
        if(info!=null)
        {
            if(info.getType()==ConnectivityManager.TYPE_MOBILE)// mobile
            {
            	return "_conn data";
            }
            if(info.getType()==ConnectivityManager.TYPE_WIFI)// wifi
            {
            	return "_conn wifi";
            }
        }
		return "unconn";
	}
	
	/**
	 * Only null and "" count; a string of spaces is not empty here.
	 */
	public static boolean isNullOrEmpty(String s)
	{
		if(s==null) return true;
		if(s.length()==0) return true;
		return false;
	}
	
	/**
	 * Exact negation of isNullOrEmpty.
	 */
	public static boolean isNonEmpty(String s)
	{
		if(s==null) return false;
		if(s.length()<1)return false;
		return true;
	}
	
	/**
	 * For negative odd numbers val % 2 is -1, which the != 0 test still catches, so isOdd(-3) is
	 * true.
	 */
	public static boolean isOdd(int val)
	{
		if(val==0) return false;
		return val%2 != 0;
	}
	
	/**
	 * For negative even numbers val % 2 is 0, so isEven(-4) is true.
	 */
	public static boolean isEven(int val)
	{
		if(val==0) return true;
		return val%2 ==0;
	}
	
	/**
	 * stop() throws IllegalStateException when the player is in a state that cannot be stopped;
	 * catching it here lets release() still run, which frees the player's resources in either
	 * case.
	 */
	public static void releasePlayer(MediaPlayer player)
	{
		if(player!=null)
		{
			try
			{
				player.stop();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			player.release();
		}
	}
	
	/**
	 * Copies using the source's own config, falling back to ARGB_4444 through configOrDefault when
	 * getConfig() returns null, and gives the copy the same mutability as the source.
	 */
	public static Bitmap copyBitmap(Bitmap source)
	{
		if(source==null) return null;
		return source.copy(configOrDefault(source), source.isMutable());
	}
	/**
	 * Recycles in place; the caller's reference still points at the recycled bitmap, which must
	 * not be drawn afterwards.
	 */
	public static void recycleBitmap(Bitmap bitmap)
	{
		if(bitmap!=null)
		{
			bitmap.recycle();
		}
	}
	/**
	 * Recycles each entry and nulls its slot, so the array no longer holds recycled bitmaps; null
	 * entries are passed to recycleBitmap, which skips them.
	 */
	public static void recycleBitmaps(Bitmap[] bitmaps)
	{
		if(bitmaps!=null)
		{
			for(int g=0; g<bitmaps.length; g++)
			{
				recycleBitmap(bitmaps[g]);
				bitmaps[g] = null;
			}
		}
	}
	
	/**
	 * Nulls every slot; the array keeps its length.
	 */
	public static void clearStrings(String[] strings)
	{
		if(strings!=null)
		{
			for(int h=0; h<strings.length; h++)
			{
				if(strings[h]!=null) strings[h] = null;
			}
		}
	}
	
	/**
	 * Calls recycle on each non-null sprite and clears its slot, leaving an all-null array of the
	 * same length.
	 */
	public static void releaseAll(SpriteUtil.Sprite[] sprites)
	{
		if(sprites!=null)
		{
			for(int b=0; b<sprites.length; b++)
			{
				if(sprites[b]==null)continue;
				sprites[b].recycle();
				sprites[b]=null;
			}
		}
	}
	
	/**
	 * Walks the raw items array rather than next(), so empty slots are skipped by the null check
	 * and the Box keeps its array and capacity.
	 */
	public static void releaseAllItems(Box<SpriteUtil.CenterSprite> sprites)
	{
		if(sprites!=null)
		{
			if(sprites.items!=null)
			{
				for(int b=0; b<sprites.items.length; b++)
				{
					if(sprites.items[b]==null)continue;
					sprites.items[b].recycle();
					sprites.items[b] = null;
				}
			}
		}
	}

	
	/**
	 * Returns a new array with text first and copies of strings after it, e.g. ("a", {"b","c"})
	 * gives {"a","b","c"}. Null text, a null array or an empty array give null, and a null entry
	 * in strings throws NullPointerException from new String.
	 */
	public static String[] prependString(String text, String[] strings)
	{
		if(text==null || strings==null) return null;
		if(strings.length==0) return null;
		String[] res=new String[strings.length+1];
		res[0] = new String(text);
		for(int a=0,b=1; a<strings.length; a++,b++)
		{
			res[b] = new String(strings[a]);
		}
		return res;
	}
	
	/**
	 * Uppercases only the first char; when it is already uppercase the original instance is
	 * returned, and null or empty input gives an empty string.
	 */
	private static String capitalize(String string)
	{
	    String result="";
	    if(string==null || string.length()==0) return result;
	    char first = string.charAt(0);
	    if(Character.isUpperCase(first)) return string;
	    result = Character.toUpperCase(first) + string.substring(1);
	    return result;
	}

	/**
	 * When the model string already begins with the manufacturer string (case-sensitive
	 * startsWith), only the model is returned, so the brand is not shown twice; otherwise the
	 * capitalized manufacturer and the model are joined with one space, and the model itself is
	 * left uncapitalized in that case.
	 */
	public static String getDeviceName()
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if( model.startsWith(manufacturer))
		{
			return capitalize(model);
		}
		else
		{
			return capitalize(manufacturer) +" "+ model;
		}
	}

	/**
	 * Naive search: at every position whose char equals the substring's first char it compares the
	 * whole substring. It returns false as soon as a candidate start leaves too little room, since
	 * every later start leaves even less. An empty substring makes charAt(0) throw, which the
	 * catch turns into false after printing the trace; a null argument also gives false.
	 */
	public static boolean containsSubstring(String string, String substring)
	{
	    try
	    {
	        if( string!=null && substring!=null)
	        {
	            for(int a=0; a<string.length(); a++)
	            {
	            	if( string.charAt(a)==substring.charAt(0) )
	            	{
	            		if(substring.length()+a>string.length()) return false;
	                	boolean mismatch = false;
	            		for(int x=0; x<substring.length(); x++)
	            		{
	            			if(substring.charAt(x)!=string.charAt(a+x))
	            			{
	            				mismatch=true;
	            				break;
	            			}
	            		}
	            		if(!mismatch) return true;
	            	}
	            }
	        }
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	    return false;
	}
	
	public static String bytesToDecimalString(byte[] bytes)
	{
		if(bytes==null) return null;
		StringBuilder str = new StringBuilder();
		for(int a=0; a<bytes.length; a++)
		{
			str.append(bytes[a]).append(' ');
			if(a!=0) { if(a%10==0) str.append('\n'); }
		}
		return str.toString();
	}
	/**
	 * Casts each signed byte straight to char with no charset decoding, so negative bytes become
	 * chars in U+FF80 to U+FFFF, e.g. (byte) -1 becomes U+FFFF.
	 */
	public static String bytesToString(byte[] bytes)
	{
		if(bytes==null) return null;
		StringBuilder b = new StringBuilder();
		for(int i=0; i<bytes.length; i++)
		{
			b.append( (char) bytes[i]);
		}
		return b.toString();
	}
	/**
	 * Cuts the text into pieces of column chars. It allocates length/column + 1 slots, so a length
	 * that is an exact multiple leaves a trailing empty string: "abcdef" with column 3 gives
	 * {"abc","def",""}, while "abcde" gives {"abc","de"}. Null text, empty text or a column below
	 * 1 give null.
	 */
	public static String[] splitIntoChunks(String source, int column)
	{
		if(source==null) return null;
		if(column<1) return null;
		if(source.length()==0) return null;
		
		int total=source.length()/column + 1;
		String[] pieces = new String[total];
		int current = 0;
		for(int x=0; x<pieces.length; x++) pieces[x] = new String();
		
		for(int y=0; y<source.length(); y++)
		{
			pieces[current]+=source.charAt(y);
			if((y+1)%column==0) current+=1;
		}
		
		return pieces;
	}
	
	/**
	 * Two passes over the text with the same rules: every numberOfWords-th space and every '.'
	 * ends a piece. The first pass only counts the breaks to size the array; the second copies the
	 * chars, so each piece ends with the space or period that closed it. A numberOfWords of 1 or
	 * less breaks at every space.
	 */
	public static String[] splitByWordCount(int numberOfWords, String text)
	{
		if(text==null)return null;
		int countOfSentences = 0;
		int wordsToCount=0;
		for(int x=0; x<text.length(); x++)
		{
			if(text.charAt(x)==' ')
			{
				wordsToCount++;
				if(wordsToCount>=numberOfWords)
				{
					countOfSentences++;
					wordsToCount=0;
				}
			}
			else if(text.charAt(x)=='.')
			{
				countOfSentences++;
				wordsToCount=0;
			}
		}
		// Two spare slots are added on top of the counted breaks (taken as at least one), so the
		// text after the last break has a slot and the array usually ends with one or two empty
		// strings; e.g. "a b. c" with numberOfWords 5 counts one break, allocates 3 slots and
		// yields {"a b.", " c", ""}.
		int totalPieces = countOfSentences==0? 1 : countOfSentences;
		totalPieces += 2;
		String[] sentences = new String[totalPieces];
		for(int x=0; x<sentences.length; x++) sentences[x] = new String();
		int st = 0;
		wordsToCount = 0;
		for(int u=0; u<text.length(); u++)
		{
			sentences[st] += text.charAt(u);
			
			if(text.charAt(u)==' ')
			{
				wordsToCount++;
				if(wordsToCount>=numberOfWords)
				{
					st++;
					wordsToCount=0;
				}
			}
			else if(text.charAt(u)=='.')
			{
				st++;
				wordsToCount=0;
			}
		}
		return sentences;
	}
	
	/**
	 * Counts ASCII '.' and the ideographic full stop U+3002, then allocates one more slot than
	 * stops so trailing text has room. Each piece keeps its terminator, and text that ends with a
	 * stop yields a final empty string, e.g. "A. B." gives {"A.", " B.", ""}.
	 */
	public static String[] splitBySentence(String text)
	{
		if(text==null) return null;
		int countOfSentences = 0;
		for(int x=0; x<text.length(); x++)
		{
			if(text.charAt(x)=='.' || text.charAt(x)=='\u3002')
			{
				countOfSentences++;
			}
		}
		String[] sentences = new String[countOfSentences+1];
		for(int x=0; x<sentences.length; x++) sentences[x] = new String();
		int st = 0;
		for(int u=0; u<text.length(); u++)
		{
			sentences[st] += text.charAt(u);
			if(text.charAt(u)=='.' || text.charAt(u)=='\u3002')
			{
				st++;
			}
		}
		return sentences;
	}
	/**
	 * Same scheme on '\n': each piece keeps its newline, and n newlines always give n+1 entries,
	 * e.g. "x\ny" gives {"x\n", "y"}.
	 */
	public static String[] splitByLine(String text)
	{
		if(text==null) return null;
		int countOfSentences = 0;
		for(int x=0; x<text.length(); x++)
		{
			if(text.charAt(x)=='\n')
			{
				countOfSentences++;
			}
		}
		String[] sentences = new String[countOfSentences+1];
		for(int x=0; x<sentences.length; x++) sentences[x] = new String();
		int st = 0;
		for(int u=0; u<text.length(); u++)
		{
			sentences[st] += text.charAt(u);
			if(text.charAt(u)=='\n')
			{
				st++;
			}
		}
		return sentences;
	}

	/**
	 * Deletes children depth-first before the directory itself, because File.delete removes a
	 * directory only when it is empty. listFiles returns null for a plain file or a missing path,
	 * so such a path skips the loop and goes straight to delete; the result of each delete is
	 * ignored.
	 */
	public static void deleteRecursively(String location)
	{
		File file = new File(location);
		File[] list = file.listFiles();
		if(list!=null) for(File f : list)
		{
			if(f.isDirectory())
			{
				deleteRecursively( f.getAbsolutePath());
			}
			else
			{
				f.delete();
			}
		}
		file.delete();
	}
	/**
	 * Returns false both when nothing exists at the path and when delete fails; an empty directory
	 * can be deleted this way too.
	 */
	public static boolean deleteFile(String location)
	{
		File file = new File(location);
		if( file.exists()) return file.delete();
		return false;
	}

	/**
	 * Rename is tried first; results are "_OK" for a successful rename or copy (spelled
	 * differently from the "_Ok" returned by the write helpers), "input null", "file not found"
	 * when a stream cannot be opened, and "UNDEFINED" after an IOException during copying.
	 */
	public static String moveFile(String inputPath, String outputPath)
	{
		if(inputPath==null || outputPath==null)return "input null";
		File from = new File(inputPath);
		File dest = new File(outputPath);
		boolean moveSuccessful = from.renameTo(dest);
		if(moveSuccessful)
		{
			return "_OK";
		}
		else 
		{
			// rename failed (e.g. across file systems): copy the bytes, then delete the source
			FileInputStream in = null;
			FileOutputStream out;
			try
			{
				in = new FileInputStream(from);
				out = new FileOutputStream(dest);
			}
			catch (FileNotFoundException e1)
			{
				e1.printStackTrace();
				// Only the output stream failed to open at this point when in is non-null, so the
				// already-open input stream is closed before returning.
				try { if(in!=null) in.close(); } catch (IOException e) { e.printStackTrace(); }
				return "file not found";
			}
			
			// The buffer is sized to the whole file, so most files copy in a single read; Math.max
			// keeps it at least one byte long, because read into a zero-length buffer returns 0
			// instead of -1 and an empty file would never end the loop.
			int fileSize = (int) from.length();
			byte[] buffer = new byte[Math.max(fileSize, 1)];
			int length;
			boolean OK_Status = true;
			try
			{
				while ((length = in.read(buffer, 0, buffer.length)) != -1)
				{
					out.write(buffer, 0, length);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				OK_Status=false;
			}
			finally
			{
				try
				{
					in.close();	
					out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if(OK_Status) from.delete();
			
			if(OK_Status) return "_OK";
			else return "UNDEFINED";
		}			
	}
	
	/**
	 * A null path counts as missing, so isMissingFile(null) is true.
	 */
	public static boolean fileExists(String path)
	{
		if(path==null)return false;
		if(new File(path).exists())
		{
			return true;
		}
		else return false;
	}
	public static boolean isMissingFile(String path)
	{
		return !fileExists(path);
	}
	
	/**
	 * Returns the external storage root only in the MEDIA_MOUNTED state; other states such as
	 * read-only or removed media give null.
	 */
	public static String getExternalStoragePath()
	{
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
		    // We can read and write the media
		    return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}
	
	/**
	 * Forms a UTF-16 char with a as the low byte and b as the high byte, using unsignedByte so
	 * negative bytes do not sign-extend, e.g. a=0x41, b=0x00 gives 'A' and a=0x00, b=0xAC gives
	 * U+AC00.
	 */
	public static char bytesToChar(byte a, byte b)
	{
		int hi = unsignedByte(b);
		int ch = unsignedByte(a);
		hi <<= 8;
		hi |= ch;
		return (char) hi;
	}
	
	/**
	 * @param text - must be of even length
	 * @return String
	 */
	public static String bytesToCharString(byte[] text)
	{
		// Decodes the array as consecutive little-endian UTF-16 pairs through bytesToChar, e.g.
		// {0x41,0,0x42,0} gives "AB". Odd lengths return null up front, so every first byte of a
		// pair has a partner.
		if(text==null) return null;
		if(text.length%2!=0) return null;
		StringBuilder b = new StringBuilder();
		int r=0;
		while(text.length>r)
		{
			byte l = text[r];
			r++;
			if(text.length>r)
			{
				byte k = text[r];
				r++;
				b.append(bytesToChar(l,k));
			}
		}
		return b.toString();
	}

	

    /**
     * Rewrites the file without the bytes in [offset, offset+deleteLen): it reads everything with
     * readFileBytes first, reopens the file for writing, and skips ahead when the loop index
     * reaches offset, e.g. content "ABCDE" with offset 1 and deleteLen 2 leaves "ADE". Returns
     * "_Ok" only when offset lies inside the file; an offset at or past the end rewrites the file
     * unchanged and returns "init".
     */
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
                    i += deleteLen - 1;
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


    /**
     * Joins toFolder and toFileName by plain concatenation, so toFolder must end with a path
     * separator. Missing folders and the target file are created, then the source is read fully
     * into memory and written out; results are "_Ok", "in null", "folder not found", "file not
     * found", "null buf" when the source cannot be read, or "exception".
     */
    public static String copyFileToFolder(String fromFullPath, String toFolder, String toFileName) {
        if (fromFullPath == null || toFolder == null || toFileName == null) {
            return "in null";
        }

        File dir = new File(toFolder);
        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.exists()) {
                return "folder not found";
            }
        }

        File targetFile = new File(toFolder + toFileName);
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!targetFile.exists()) {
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
            fos = new FileOutputStream(targetFile);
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


    /**
     * Instance method, so a caller needs an AdUtils object; creates the directory and every
     * missing parent when the path does not exist yet.
     */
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


    /**
     * Returns true only when this call created the file; an existing file, a null path or an
     * IOException, for example from a missing parent directory, all give false.
     */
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


    /**
     * Writes byteBuf starting at position, replacing the bytes already there. A new file gets
     * position 0xff bytes of padding before the data. For an existing file, old bytes are copied
     * until position, then byteBuf, then the old bytes after it, and data may run past the old
     * end: old "ABCDE" with "xy" at 1 gives "AxyDE", at 5 gives "ABCDExy", and at 7 gives "ABCDE",
     * two 0xff bytes, then "xy".
     */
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

        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.exists()) {
                return "folder not found";
            }
        }

        File targetFile = new File(folder + fileName);
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!targetFile.exists()) {
                return "file not found";
            }

            FileOutputStream fos = null;

            String returnStr = "exception";

            try {
                fos = new FileOutputStream(targetFile);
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
            // The whole file is read before the FileOutputStream is opened, because opening it
            // truncates the file to zero length.
            byte[] buf = readFileBytes(folder + fileName);
            if (buf == null) {
                return "null buf";
            }

            FileOutputStream fos = null;

            String returnStr = "init";

            try {
                fos = new FileOutputStream(targetFile);
                for (int i = 0; i < buf.length; i++) {
                    if (i == position) {
                        fos.write(byteBuf);
                        returnStr = "_Ok";
                        // The -1 offsets the for loop's own increment, so exactly byteBuf.length
                        // old bytes are skipped after the insertion point.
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


    /**
     * Same splice as writeBytesAt for a new file and for a position inside or at the end of an
     * existing file, but there is no padding branch: a position past the end of an existing file
     * rewrites it unchanged and returns "init". The error result is "Exception" with a capital E,
     * unlike writeBytesAt's "exception".
     */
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

        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.exists()) {
                return "folder not found";
            }
        }

        File targetFile = new File(folder + fileName);
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!targetFile.exists()) {
                return "file not found";
            }

            FileOutputStream fos = null;

            String returnStr = "exception";

            try {
                fos = new FileOutputStream(targetFile);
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
                fos = new FileOutputStream(targetFile);
                for (int i = 0; i < buf.length; i++) {
                    if (i == position) {
                        fos.write(newBuf);
                        returnStr = "_Ok";
                        i += newBuf.length - 1;
                    } else {
                        fos.write(buf[i]);
                    }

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


    /**
     * Among the status strings returned in this file, only the success values ("_Ok", "_OK" and
     * the connected tags of getNetworkTypeName) start with '_'. Null gives false; an empty string
     * throws StringIndexOutOfBoundsException from charAt(0).
     */
    public static boolean startsWithUnderscore(String s) {
        if (s == null) {
            return false;
        }
        return (s.charAt(0) == '_');
    }

    /**
     * A null string gives true, since startsWithUnderscore(null) is false.
     */
    public static boolean doesNotStartWithUnderscore(String s) {
        return !startsWithUnderscore(s);
    }

    /**
     * Two nulls do not count as equal.
     */
    public static boolean equalsNonNull(String s1, String s2) {
        return ((s1 != null) && (s2 != null) && s1.equals(s2));
    }



    /*
    * 返回值：_Ok, init, FALSE, null para, not found folder
    * */
    public static String writeByteAt(byte byteToWrite, String folder, String fileName, int position) {
        // Replaces the single byte at position with byteToWrite, appends it when position equals
        // the file length, and pads with 0xff bytes when position lies beyond; a new file gets
        // position 0xff bytes before the byte. Example: old "ABC" with 'z' at position 1 gives
        // "AzC". IOExceptions during writing are only printed, so the result stays "init" unless a
        // branch reached "_Ok".
        if (folder == null || fileName == null) {
            return "null para";
        }

        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.exists()) {
                return "not found folder";
            }
        }

        File targetFile = new File(folder + fileName);
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!targetFile.exists()) {
                return "FALSE";
            }

            FileOutputStream fos = null;

            String returnStr = "init";

            try {
                fos = new FileOutputStream(targetFile);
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
                fos = new FileOutputStream(targetFile);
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

    // Thresholds the luminance of each pixel into black or white, keeping alpha.
    public static Bitmap toBlackWhite(Bitmap source) {
        if (source == null) {
            return null;
        }

        // Luminance uses the weights 0.2989, 0.5870 and 0.1140; values above 128 become white and
        // the rest black, e.g. pure red weighs 76 and turns black. The result is ARGB_4444, so
        // colour and alpha keep only 4 bits per channel.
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
                pixel = ((int) (red * 0.2989 + green * 0.5870 + blue * 0.1140));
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

        // Same luminance threshold as toBlackWhite, but dark pixels become opaque-red-on-alpha
        // instead of black; mid grey (128,128,128) weighs 127 and therefore turns red.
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
                pixel = ((int)(red * 0.2989 + green * 0.5870 + blue * 0.1140));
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
        // Bitmap.createBitmap with a matrix can hand back the source itself when nothing changes,
        // so the source is recycled only when a different bitmap came back; otherwise the returned
        // bitmap is the caller's source and stays usable.
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float)newWidth) / ((float)width), ((float)newHeight) / ((float)height));
        Bitmap scaled = Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
        if (scaled != source) source.recycle();
        return scaled;
    }

    /**
     * PNG is lossless, so compress ignores the quality argument 10 and the bytes hold the full
     * image.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 10, stream);
        return stream.toByteArray();
    }

    // Re-decodes the bitmap at half resolution in RGB_565.
    public static Bitmap downsampleBitmap(Bitmap bitmap) {
        // Round-trips through PNG bytes so BitmapFactory can apply inSampleSize 2, halving each
        // side, e.g. 400x300 becomes 200x150; RGB_565 has no alpha channel, so transparency is
        // lost.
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
        // The first attempt decodes at full size through BitmapLoader, then scales. After an
        // OutOfMemoryError, each retry shifts inSampleSize left before decoding, so an argument of
        // 1 tries 2, 4, 8 and so on, and a failed retry switches the config to RGB_565 for later
        // attempts. An inSampleSize of 0 stays 0 after every shift, which BitmapFactory treats as
        // 1.
        try {
            Bitmap original = new BitmapLoader().loadResource(resId);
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
                    // The loop ends at the first attempt that yields a scaled bitmap; if every
                    // attempt throws, scaled is still null and null is returned.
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

    /**
     * Decodes the resource at full resolution in ARGB_4444, then scales with filtering;
     * inPurgeable and inInputShareable are legacy hints that newer Android releases ignore.
     */
    public static Bitmap loadResourceFromResources(Resources resources, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, resId, options), width, height, true);
    }

    /**
     * Decodes with the caller's sample size and dithering into ARGB_4444, scales with filtering,
     * then recycles the decoded intermediate so only the scaled bitmap remains.
     */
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

    /**
     * Decodes into RGB_565, which has no alpha, and scales through scaleBitmap, which already
     * recycles the decoded bitmap whenever it returns a new one.
     */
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

    /**
     * Expects options filled by a bounds-only decode. When either side exceeds the request it
     * takes the smaller of the rounded height and width ratios, e.g. 2000x1500 to 500x500 gives
     * height ratio 3, width ratio 4, result 3; otherwise 1. A side far below its request can round
     * to 0, which BitmapFactory treats as 1.
     */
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

    /**
     * Takes newHeight before newWidth. Scales by the larger ratio so the source covers the whole
     * target, centres it, and crops the overflow on one axis; e.g. 200x100 into 100x100 gives
     * xScale 0.5, yScale 1, scale 1, a 200x100 target rectangle with left -50, so the middle 100
     * columns show.
     */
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

    /**
     * Divides both sides by ratio with integer division, e.g. 1000x750 with ratio 4 gives 250x187,
     * and ThumbnailUtils then produces a centred bitmap of that size; a ratio of 0 throws
     * ArithmeticException.
     */
    public static Bitmap extractThumbnail(Bitmap src, int ratio) {
        int width  = src.getWidth() / ratio;
        int height = src.getHeight() / ratio;

        return ThumbnailUtils.extractThumbnail(
                src, width, height
        );
    }

    /**
     * Double version of percentOf that truncates the result toward zero, e.g. (1080, 1.5) gives
     * 16; LineRenderer uses it for its stroke width.
     */
    public static int percentOfInt(double value, double percent) {
        return (int)(value * percent / 100);
    }

    /**
     * No truncation, so fractional results such as 43.2 survive; PaintHolder.configure uses it for
     * text sizes.
     */
    public static float percentOfFloat(float value, float percent) {
        return value * percent / 100.0f;
    }

    /**
     * Maps a signed byte to 0..255, e.g. -1 gives 255 and -128 gives 128, the same as value &
     * 0xFF.
     */
    public static int unsignedByte(byte value) {
        int result = value;
        if(result < 0) {
            result += 256;
        }

        return result;
    }

    /**
     * Big-endian, highest byte first, e.g. 258 gives {0,0,1,2}; readIntBigEndian and
     * DataInputStream.readInt read this layout back.
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = ((byte)(value >> 24));
        bytes[1] = ((byte)(value >> 16));
        bytes[2] = ((byte)(value >> 8));
        bytes[3] = ((byte)value);
        return bytes;
    }

    /**
     * Big-endian eight bytes, the layout DataInputStream.readLong reads in readFileLong; the cast
     * to int before the cast to byte keeps the same low 8 bits.
     */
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

    /**
     * ASCII '0' to '9' only (codes 48 to 57); other Unicode digits return false, unlike
     * Character.isDigit.
     */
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

    /**
     * ASCII 'A' to 'Z' only (codes 65 to 90); toLowerCase depends on this, so accented capitals
     * pass through it unchanged.
     */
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
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any checked exception passes through unchanged;
        // the RuntimeException return type lets a caller write throw rethrowUnchecked(e) to
        // satisfy the compiler.
        throw (T) thrown;
    }

    // Array-backed container whose empty slots hold null.
    public static class Box<T> implements Cloneable {
        /**
         * Only the constructors, allocate, clear and resetCursor touch this field; iteration reads
         * its position from a caller-supplied Counter instead, so several walks over one Box can
         * run at the same time.
         */
        int cursorIndex;
        /**
         * Backing array, null until the first allocate, add or setAt; holes may sit anywhere, and
         * size() counts non-null slots rather than the array length.
         */
        public T[] items;

        public Box() {
            this.cursorIndex = 0;
        }

        @SuppressWarnings("unchecked")
        public Box(int capacity) {
            super();
            // A capacity below 1 leaves items null, so the first add allocates 10 slots.
            if (capacity < 1) {
                return;
            }

            // A generic array cannot be created directly, so an Object[] is cast to T[]; the
            // runtime type of items is Object[].
            this.items = (T[]) new Object[capacity];
            this.cursorIndex = 0;
        }

        /**
         * A null item leaves items null, because add rejects null.
         */
        public Box(T item) {
            super();
            this.cursorIndex = 0;
            this.add(item);
        }

        /**
         * Replaces any existing array without copying, dropping the stored items; a capacity below
         * 1 changes nothing.
         */
        @SuppressWarnings("unchecked")
        public void allocate(int capacity) {
            if (capacity < 1) {
                return;
            }

            this.items = (T[]) new Object[capacity];
            this.cursorIndex = 0;
        }

        /**
         * Nulls the slots before dropping the array, so a copy sharing this array also sees the
         * slots emptied; the next add then starts from a fresh 10-slot array.
         */
        public void clear() {
            if (this.items != null) {
                int index;
                for (index = 0; index < this.items.length; ++index) {
                    this.items[index] = null;
                }

                this.items = null;
                this.cursorIndex = 0;
            }
        }

        /**
         * Shallow: the clone shares the same items array, so changes through one Box appear in the
         * other; copy() gives a separate array.
         */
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
            // A positive newSize sets the length exactly, e.g. grow(6) on a 4-slot array gives 6
            // slots, and the copy loop walks the old length, so callers pass a size at least the
            // current length: setAt passes index+1 only when the array is shorter, and addAll
            // passes the old length plus the shortfall.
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

        /**
         * Overwrites whatever sits at index, growing to exactly index+1 when the array is too
         * short; null items are rejected, so clearing a slot is done with remove instead. The
         * index must be non-negative.
         */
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

        /**
         * Fills the first null slot, so after a remove the next add reuses that hole and slot
         * order is not insertion order. When the array is full, index equals the old length after
         * the loop, grow(0) adds 10 slots, and the item goes into the first new slot; e.g. an 11th
         * item in a full 10-slot Box lands at index 10 of a 20-slot array.
         */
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

        /**
         * Duplicates are found by identity (==), not equals, so two equal but distinct strings are
         * both added. Results are "null", "dupl", or "_Ok"; since add only fails on null, which is
         * handled above, "FALSE" cannot come back here.
         */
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

        /**
         * Identity search through next(); false as soon as next runs out of non-null items.
         */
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

        /**
         * Nulls only the first slot holding this exact reference; later items are not shifted. A
         * null argument matches the first empty slot and returns true when one exists.
         */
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

        /**
         * Resets cursorIndex only; next() takes its position from the Counter argument, so
         * Counter-based walks are unaffected.
         */
        public void resetCursor() {
            this.cursorIndex = 0;
        }

        /**
         * Returns the first non-null item at or after cursor.index and moves the cursor just past
         * it, so a fresh Counter walks all items in slot order. Items are never null, so null
         * always means the walk is over.
         */
        public T next(Counter cursor) {
            if(this.items == null) {
                return null;
            }

            if(cursor == null) {
                return null;
            }

            int index;
            for(index = cursor.index; index < this.items.length; ++index) {
                if(this.items[index] != null) {
                    cursor.index = index + 1;
                    return this.items[index];
                }
            }

            return null;
        }

        /**
         * Counts non-null slots by scanning the whole array, e.g. a 20-slot array holding 3 items
         * reports 3.
         */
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

        /**
         * Checks against the raw array length; items must be non-null here, which getNth and
         * getRaw check before calling.
         */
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

        /**
         * Returns the n-th non-null item counting from 0 and skipping holes, e.g. slots {A, null,
         * B} give B for n=1. The range check uses the raw length, so an n below the length but at
         * or above size() scans the whole array and returns null.
         */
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

        /**
         * Raw slot read that can return null for a hole, unlike getNth.
         */
        public T getRaw(int index) {
            if(this.items == null) {
                return null;
            }

            if(this.isOutOfRange(index)) {
                return null;
            }

            return this.items[index];
        }

        /**
         * Returns the item in the highest occupied slot, which after remove or setAt is not
         * necessarily the most recently added one.
         */
        public T getLast() {
            if(this.items == null) {
                return null;
            }

            int index;
            if(this.size() == 0) {
                return null;
            }

            for(index = this.items.length - 1; index >= 0; --index) {
                if(this.items[index] != null) {
                    return this.items[index];
                }
            }

            return null;
        }

        /**
         * New Box whose array has the same length and the same element references in the same
         * slots, holes included; a Box with no array gives null rather than an empty Box.
         * PageController.reorderTouchViews uses it as a snapshot before rebuilding.
         */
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
            // For each hole, pulls in the nearest later item, so after one pass all items sit at
            // the front in their original relative order, e.g. {A, null, null, B, C} becomes {A,
            // B, C, null, null}.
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

        /**
         * Makes room for all of other's items first: a null array gets exactly count slots (or 10
         * when count is 0), and a short array grows by the shortfall, e.g. 8 items in 10 slots
         * plus 5 more grows to 13. compact then moves existing items forward so add fills the tail
         * in other's order; items are added by reference and duplicates are kept.
         */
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
        /**
         * Values written through add and addUnique are non-negative; -1 marks an empty slot.
         */
        public int[] values;
        /**
         * Only add and setAt read this field, as a bound check; iteration uses a Counter instead.
         */
        int cursorIndex;

        public SparseIntList() {
            super();
            this.values = null;
            this.cursorIndex = 0;
        }

        /**
         * Every slot is pre-filled with -1 so the new list reads as empty; a capacity below 1
         * leaves values null.
         */
        public SparseIntList(int capacity) {
            super();
            if(capacity < 1) {
                return;
            }

            this.values = new int[capacity];
            int index;
            for(index = 0; index < this.values.length; ++index) {
                this.values[index] = -1;
            }

            this.cursorIndex = 0;
        }

        /**
         * Wraps the given array without copying and without -1 filling, so zeros in a fresh int[]
         * count as stored zeros.
         */
        public SparseIntList(int[] values) {
            super();
            this.values = values;
            this.cursorIndex = 0;
        }

        /**
         * Discards the existing values and starts over with a -1-filled array.
         */
        void allocate(int capacity) {
            if(capacity < 1) {
                return;
            }

            this.values = new int[capacity];
            int index;
            for(index = 0; index < this.values.length; ++index) {
                this.values[index] = -1;
            }

            this.cursorIndex = 0;
        }

        /**
         * Returns false when values is null, so only lists that have an array get a real range
         * check.
         */
        public boolean isOutOfRange(int index) {
            if(this.values == null) {
                return false;
            }

            if(index >= this.values.length) {
                return true;
            }

            if(index < 0) {
                return true;
            }

            return false;
        }

        /**
         * Negative values are never stored by add, so they return false at once; values must be
         * allocated for the scan.
         */
        public boolean contains(int value) {
            if(value < 0) {
                return false;
            }

            int index;
            for(index = 0; index < this.values.length; ++index) {
                if(this.values[index] == value) {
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
            // Both paths start from a fully -1-filled array and copy the old values over its
            // front, so new slots read as empty; a null old array makes copyIntsTo return -1 and
            // copy nothing. setAt passes a size larger than the current length and add passes 0.
            int step = 10;
            int[] newValues;
            if(newSize < 1) {
                if(this.values == null) {
                    newValues = new int[step];
                }
                else {
                    newValues = new int[this.values.length + step];
                }
            }
            else {
                newValues = new int[newSize];
            }

            int index;
            for(index = 0; index < newValues.length; ++index) {
                newValues[index] = -1;
            }

            copyIntsTo(this.values, newValues);
            this.values = newValues;
        }

        /**
         * Grows to exactly index+1 when needed and writes value even if it is negative, so
         * setAt(i, -1) empties slot i.
         */
        public boolean setAt(int index, int value) {
            if(this.isOutOfRange(this.cursorIndex)) {
                return false;
            }

            if(this.values == null) {
                this.grow(0);
            }

            if(this.values.length <= index) {
                this.grow(index + 1);
            }

            this.values[index] = value;
            return true;
        }

        /**
         * Returns the slot index used, or -1 for a negative value. The first -1 slot is filled;
         * when none is left the loop leaves index at the old length, grow(0) adds 10 empty slots,
         * and the value lands in the first of them, so a full 10-slot list returns 10.
         */
        public int add(int value) {
            if(value < 0) {
                return -1;
            }

            if(this.values == null) {
                this.grow(0);
            }

            if(this.values.length <= this.cursorIndex) {
                this.grow(0);
            }

            int index;
            for(index = 0; index < this.values.length; ++index) {
                if(this.values[index] == -1) {
                    this.values[index] = value;
                    return index;
                }
            }

            this.grow(0);
            this.values[index] = value;
            return index;
        }

        /**
         * Returns -1 both for a negative value and for a duplicate, so the two cases look the same
         * to the caller.
         */
        public int addUnique(int value) {
            if(value < 0) {
                return -1;
            }

            if(this.contains(value)) {
                return -1;
            }

            return this.add(value);
        }

        /**
         * -1 comes back both for an out-of-range index and from an empty slot.
         */
        public int get(int index) {
            if(this.isOutOfRange(index)) {
                return -1;
            }

            return this.values[index];
        }

        public void resetCursor() {
            this.cursorIndex = 0;
        }

        /**
         * Skips -1 slots from cursor.index, returns the first stored value and moves the cursor
         * past it; -1 means the end, which is unambiguous when values were written through add or
         * addUnique.
         */
        public int next(Counter cursor) {
            if(this.values == null) {
                return -1;
            }

            if(cursor == null) {
                return -1;
            }

            int index = cursor.index;
            while(true) {
                if(index >= this.values.length) {
                    index = -1;
                    break;
                }
                else {
                    if(this.values[index] == -1) {
                        ++index;
                        continue;
                    }

                    cursor.index = index + 1;
                    index = this.values[index];
                    break;
                }
            }

            return index;
        }

        /**
         * Scans down from the top for the highest slot not equal to -1; -1 when every slot is
         * empty.
         */
        public int lastIndex() {
            if(this.values == null) {
                return -1;
            }

            int index;
            for(index = this.values.length - 1; true; --index) {
                if(index < 0) {
                    index = -1;
                    break;
                }
                else {
                    if(this.values[index] != -1) {
                        break;
                    }
                }
            }

            return index;
        }

        // Removes and returns the last stored value, or -1 if there is none.
        public int pop() {
            // Removing only marks the slot -1 without shifting, so repeated pops drain from the
            // highest occupied slot downward, e.g. slots {4, -1, 7} pop 7 and then 4.
            int value = -1;
            int last = this.lastIndex();
            if(last == -1) {
                return value;
            }

            value = this.get(last);
            this.removeAt(last);
            return value;
        }

        /**
         * Marks the slot empty; the array keeps its length.
         */
        public void removeAt(int index) {
            if(!this.isOutOfRange(index)) {
                this.values[index] = -1;
            }
        }

        /**
         * Counts slots holding a non-negative value, whereas lastIndex treats any value other than
         * -1 as stored.
         */
        public int countValid() {
            int index = 0;
            int count = 0;
            while(index < this.values.length) {
                if(this.values[index] >= 0) {
                    ++count;
                }

                ++index;
            }

            return count;
        }

        public int size() {
            return this.countValid();
        }

        /**
         * Compares raw slots, -1 holes included, from a floor of -999999; the strict > keeps the
         * earliest index on ties, and an empty array gives 0.
         */
        public int indexOfMax() {
            int maxIndex = 0;
            int max = -999999;
            int index = 0;
            while(index < this.values.length) {
                int value = this.values[index];
                if(value > max) {
                    max = value;
                    maxIndex = index;
                }

                ++index;
            }

            return maxIndex;
        }

        /**
         * Ignores negative slots; 0 is returned both when slot 0 holds the minimum and when no
         * slot holds a non-negative value below 999999.
         */
        public int indexOfMin() {
            int minIndex = 0;
            int min = 999999;
            int index = 0;
            while(index < this.values.length) {
                int value = this.values[index];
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
            // The loop bound is countValid(), recomputed on each pass, and it also stops after
            // index 100, so only the first count slots are read whatever they hold; e.g. {5, -1,
            // 9} has 2 valid values, only indices 0 and 1 are read, and with excluded 3 the result
            // is 5.
            int max = -999999;
            boolean found = false;
            for(int index = 0; index < this.countValid() && 100 >= index; index++) {
                int value = this.values[index];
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

        /**
         * Copies the first count raw slots, holes as -1; null when count is below 1 or longer than
         * the array.
         */
        public int[] copyPrefix(int count) {
            if(count < 1) {
                return null;
            }

            if(this.values.length < count) {
                return null;
            }

            int[] prefix = new int[count];
            int index;
            for(index = 0; index < count; ++index) {
                prefix[index] = this.values[index];
            }

            return prefix;
        }
    }


    /**
     * Plain carrier pairing a Throwable with a package-visible handled flag that starts false.
     */
    public static class MyReturnException {
        public Throwable exception;
        boolean handled = false;

    }



    /**
     * Holds lines of text in a String array where null marks an unused slot; some methods keep
     * holes in place while others, such as removeAt, removeValue and addAll, rebuild the array
     * without them.
     */
    static public class PageItem {
        public PageItem() {

        }

        /**
         * All count slots start null; a negative count throws NegativeArraySizeException.
         */
        public PageItem(int count) {
            items = new String[count];
        }

        /**
         * Multi-line text becomes one item per line; text without '\n' or shorter than 4 chars
         * becomes a single item, and a null str gives one null slot.
         */
        public PageItem(String str) {
            String[] lines = splitLines(str);
            if (lines == null) {
                items = new String[1];
                items[0] = str;
            } else {
                items = lines;
            }
        }

        /**
         * Copies the non-null strings into an array of the same length; a null argument leaves
         * items null.
         */
        public PageItem(String[] strings) {
            if (strings != null) {
                items = new String[strings.length];
                copyStringsTo(strings, items);
            }
        }

        /**
         * Replaces items with count empty slots, discarding the current lines.
         */
        public void allocate(int count) {
            items = new String[count];
        }

        /**
         * Nulls each slot before dropping the array.
         */
        public void clear() {
            if (items == null) {
                return;
            }
            for (int i = 0; i < items.length; i++) {
                items[i] = null;
            }
            items = null;
        }

        /**
         * A positive count sets the new length exactly; otherwise the array grows by 5.
         * copyStringsTo carries the non-null lines over before clear drops the old array, and when
         * items is null it returns -1 and the new array starts empty.
         */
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

        /**
         * -1 when the array is full or not allocated.
         */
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
            // With holes in the middle this still returns a slot after the last line, so appended
            // text lands behind every existing line; -1 when the last slot is occupied, e.g. {A,
            // null, B, null} gives 3 while {A, null, B} gives -1.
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

        /**
         * Counts non-null slots from the end starting at 0 and returns the raw index, e.g. {A,
         * null, B} gives 2 for n=0 and 0 for n=1.
         */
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

        /**
         * Returns the nth non-null line, skipping holes; an nth at or past the raw length returns
         * null without scanning.
         */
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

        /**
         * First slot that is null or an empty string, which lets addIntoEmptyOrNull reuse lines
         * blanked by blankNonEmpty.
         */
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

        /**
         * Raw array length including holes; countNonNull gives the number of actual lines.
         */
        public int size() {
            if (items == null) {
                return 0;
            }
            return items.length;
        }

        /**
         * Compares with equals, whereas Box.contains uses identity.
         */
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


        /**
         * A null str is not rejected here: add writes null into the first free slot and returns
         * true.
         */
        public boolean addIfAbsent(String str) {
            if (contains(str)) {
                return false;
            }
            return add(str);
        }


        /**
         * Builds an array one longer and shifts every item from index onward one slot right, e.g.
         * {A,B,C} with insert(1, "x") gives {A,x,B,C}; index equal to the length appends. items
         * must be allocated and index at most the current length.
         */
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

        /**
         * Joins non-empty lines with '\n', skipping null and empty items; the separator test uses
         * the raw index, so {"", "a"} gives "\na".
         */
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

        /**
         * Nulls the slot, then replaces items with compactedCopy, so later lines shift down one
         * index; removing the only line leaves items null because compactNonNull returns null when
         * nothing remains.
         */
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

        /**
         * Removes every equal line, not just the first, then compacts the same way as removeAt.
         */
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

        /**
         * Length of the longest line, 0 when there are none.
         */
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

        /**
         * null when items is null; with only empty lines it returns item 0.
         */
        public String longest() {
            return get(indexOfLongest());
        }

        /**
         * Counts lines that are neither null nor empty.
         */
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

        /**
         * Drops null holes; an array with no lines becomes null rather than an empty array.
         */
        public void compact() throws Exception {
            items = compactNonNull(items);
        }

        /**
         * Same as compact but returns the packed array and leaves items unchanged; the strings are
         * shared, not copied.
         */
        public String[] compactedCopy() throws Exception {
            return compactNonNull(items);
        }

        /**
         * Non-null lines in reverse order; items stays as it is.
         */
        public String[] reversedCopy() throws Exception {
            return reverseNonNull(items);
        }


        /**
         * Number of non-null slots, while size() reports the raw length.
         */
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

        /**
         * Multi-line text (4 or more chars with a '\n') is split and appended through addAll,
         * which also removes existing holes. Otherwise the string goes into the first null slot,
         * growing by 5 when the line count equals the length; e.g. a full 5-slot PageItem grows to
         * 10 and the new line lands at index 5.
         */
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

        /**
         * Like add without the line splitting, and null or empty text is rejected; text containing
         * '\n' is stored as one item.
         */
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

        /**
         * Appends after the last existing line instead of filling an earlier hole; when the tail
         * is full, grow(0) adds 5 slots and the first of them is used.
         */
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

        /**
         * Fills the first null or empty-string slot, so blanked lines are reused before the array
         * grows; str itself may be null or empty.
         */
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


        /**
         * Builds a new exact-size array of the existing non-null lines followed by every entry of
         * strings, nulls included, so existing holes disappear and no spare slots remain; an empty
         * strings array returns false and changes nothing.
         */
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

            String[] merged = new String[nonnulls + strings.length];
            int c = 0;
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    if (items[i] != null) {
                        merged[c++] = items[i];
                    }
                }
            }
            for (int i = 0; i < strings.length; i++) {
                merged[c++] = strings[i];
            }
            items = merged;
            return true;
        }

        /**
         * Grows to exactly index+1 when needed and fills every null slot before index with "", so
         * the lines before it count as present; e.g. setAt(2, "c") on an empty PageItem gives {"",
         * "", "c"}.
         */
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

        /**
         * Adopts the caller's array without copying, so later changes through either reference
         * affect both.
         */
        public void setItems(String[] items) {
            this.items = items;
        }


        /**
         * Raw slot read; only the upper bound is checked, so a negative index throws.
         */
        public String get(int i) {
            if (items == null) {
                return null;
            }
            if (i >= items.length) {
                return null;
            }
            return items[i];
        }

        /**
         * Same counting as indexOfNthFromEnd, but returns the line instead of its index.
         */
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

        /**
         * Turns every non-empty line into "" while keeping slots and nulls, so countNonNull stays
         * the same.
         */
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

        /**
         * Nulls every slot but keeps the array length, unlike clear, which drops the array.
         */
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

        /**
         * Returns null, meaning not multi-line, for null, for text under 4 chars such as "a\nb",
         * and for text with no '\n'; otherwise one entry per newline-separated part without the
         * '\n', e.g. "ab\ncd" gives {"ab","cd"} and "ab\n\n" gives {"ab","",""}.
         */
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


        /**
         * Package-visible backing array, null until the first add or allocation; null slots are
         * holes.
         */
        String[] items;

        /**
         * Deep copy through copyStringsDeep; an empty or unallocated PageItem gives null rather
         * than an empty copy.
         */
        public PageItem copy() {
            if (items == null) {
                return null;
            }
            if (items.length < 1) {
                return null;
            }
            return new PageItem(copyStringsDeep(items));
        }
    }

    /**
     * Static memory figures from Runtime, expressed in MB.
     */
    static public class HeapStats {

        /**
         * 2^20 bytes per megabyte, also used by BitmapLoader's size estimate.
         */
        public static final float BYTES_PER_MB = 1048576.0f;

        // Current heap size in MB multiplied by the maximum heap size in MB.
        public static float getHeapScore() {
            // The product of two MB figures has no unit of its own; BitmapLoader compares an
            // image's estimated MB against it, e.g. a 64 MB current heap with a 256 MB limit
            // scores 16384, so only very large images take the sampled path.
            long heap = Runtime.getRuntime().totalMemory();
            float totalMb = heap / BYTES_PER_MB;
            float maxMb = getMaxHeapMb();
            return totalMb * maxMb;
        }

        /**
         * maxMemory is the limit the heap may grow to, not the memory in use.
         */
        public static float getMaxHeapMb() {
            return Runtime.getRuntime().maxMemory() / BYTES_PER_MB;
        }

    }

    /**
     * Decodes drawable resources, switching to a 1/32-sampled ARGB_4444 decode when the estimated
     * full-size bitmap in MB exceeds HeapStats.getHeapScore().
     */
    static public class BitmapLoader {
        /**
         * The estimate always assumes 4 bytes per pixel, whichever config is used for the actual
         * decode.
         */
        private static final float bytesPerPixel = 4.0f;

        /**
         * Package-private constructor, so loaders are created only from this package.
         */
        BitmapLoader() {
        }

        /**
         * Estimates the size with a bounds-only decode, then picks a full or a sampled decode;
         * e.g. a 4000x3000 image estimates 4000 * 3000 * 4 / 1048576, about 45.8 MB.
         */
        public Bitmap loadResource(int resourceId) {
            float sizeMb = measureResource(resourceId);
            float heapScore = HeapStats.getHeapScore();
            if (sizeMb > heapScore) {
                return decodeSampled(resourceId, 32);
            } else {

                Resources res = AppState.getInstance().resources;
                return BitmapFactory.decodeResource(res, resourceId);
            }

        }

        /**
         * Same choice as loadResource, with a caller-provided Resources instead of the one in
         * AppState.
         */
        public Bitmap loadResource(Resources res, int resourceId) {
            float sizeMb = measureResource(res, resourceId);
            float heapScore = HeapStats.getHeapScore();
            if (sizeMb > heapScore) {
                return decodeSampled(res, resourceId, 32);
            } else {

                return BitmapFactory.decodeResource(res, resourceId);
            }

        }

        /**
         * Scales without filtering and recycles the unscaled bitmap; null when loading failed.
         */
        public Bitmap loadScaledResource(int resourceId, int width, int height) {
            Bitmap src = loadResource(resourceId);
            if (src == null) {
                return null;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, false);
            src.recycle();
            return scaled;
        }

        /**
         * inJustDecodeBounds makes decodeResource fill outWidth and outHeight without allocating
         * pixels, so measuring is cheap even for huge images.
         */
        private float measureResource(int resourceId) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Resources res = AppState.getInstance().resources;
            BitmapFactory.decodeResource(res, resourceId, options);
            float h = options.outHeight;
            float w = options.outWidth;
            return ((w * h) * bytesPerPixel) / HeapStats.BYTES_PER_MB;
        }

        private float measureResource(Resources res, int resourceId) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resourceId, options);
            float h = options.outHeight;
            float w = options.outWidth;
            return ((w * h) * bytesPerPixel) / HeapStats.BYTES_PER_MB;
        }

        /**
         * Accepts sample sizes 1 through 32 only; BitmapFactory divides each side by inSampleSize,
         * so 32 shrinks a 4000-pixel-wide image to about 125 pixels.
         */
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

        /**
         * Same range check and decode, with a caller-provided Resources.
         */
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

    /**
     * Wraps one Paint that configure creates; each accessor tolerates a null paint by returning 0
     * or doing nothing.
     */
    public static class PaintHolder {


        public Paint paint;

        /**
         * Drops the Paint; the getters then return 0 until configure runs again.
         */
        public void release() {
            paint = null;
        }

        /**
         * Always builds a fresh Paint, discarding earlier settings; the text size is percent of
         * baseSize, e.g. baseSize 1080 and percent 4 give 43.2 px.
         */
        public void configure(float baseSize, float percent, int color, boolean bold) {

            paint = new Paint();
            if (bold) {
                paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);


            paint.setTextSize(percentOfFloat(baseSize, percent));
        }

        public float getTextSize() {
            if (paint != null) {
                return paint.getTextSize();
            } else {
                return 0;
            }
        }

        /**
         * 0 without a paint, which as a colour is fully transparent black.
         */
        public int getColor() {
            if (paint != null) {

                return paint.getColor();
            } else {
                return 0;
            }
        }

        public void setColor(int color) {
            if (paint != null) {
                paint.setColor(color);
            }
        }

        /**
         * Here size is a percentage of the screen width from AppState, truncated to an int, not a
         * pixel size; e.g. a width of 1080 and size 5 give 54 px.
         */
        public void setTextSize(int size) {
            if (paint != null) {
                paint.setTextSize(AdUtils.percentOf(AppState.getInstance().screenWidth, size));
            }
        }

        public Paint getPaint() {
            return paint;
        }

        /**
         * 0 for a missing paint and for null or empty text.
         */
        public float measureText(String text) {
            if (paint == null) {
                return 0;
            }
            if (isNullOrEmpty(text)) {
                return 0;
            }
            return paint.measureText(text);
        }
    }

    /**
     * Runs target.dispatchTouch() on a java.util.Timer thread every period milliseconds, starting
     * at once; start replaces any earlier task, restart reuses the last period and target, and
     * release cancels the Timer for good.
     */
    public static class RepeatingTimer {
        private TimerTask task;
        private TouchBinding target;
        private long period;
        /**
         * Created once in the constructor; after release it is null and start would throw, so a
         * released RepeatingTimer cannot be started again.
         */
        private Timer timer;

        public RepeatingTimer() {
            try {
                timer = new Timer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Cancels the previous task first so only one task runs on this timer. A period of 0 or
         * less makes Timer.schedule throw IllegalArgumentException. dispatchTouch runs on the
         * timer's background thread, so listeners that touch views must hand that work to the main
         * thread themselves.
         */
        public void start(long period, TouchBinding target) throws Exception {
            cancelTask();
            this.period = period;
            this.target = target;
            // Reads target through the outer field on every tick, so once release nulls it, a tick
            // that still fires dispatches nothing.
            task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        if (RepeatingTimer.this.target != null) {
                            RepeatingTimer.this.target.dispatchTouch();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            timer.schedule(task, 0, period);
        }

        /**
         * cancelTask already catches its own exceptions, so this wrapper adds a second guard only.
         */
        public void cancelQuietly() {
            try {
                cancelTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Re-schedules with the period and target saved by the last start.
         */
        public void restart() throws Exception {
            start(period, target);
        }

        /**
         * TimerTask.cancel stops future runs while a run already in progress finishes; the Timer
         * stays usable for a new start.
         */
        public void cancelTask(){
            try {
                if (task != null) {
                    task.cancel();
                    task = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Timer.cancel ends the timer thread and a cancelled Timer rejects new schedules, so the
         * field is nulled.
         */
        public void release() {
            try {
                cancelTask();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                target = null;
                period = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Describes a sprite sheet: size holds the full bitmap size, cellRect the source rectangle of
     * the current frame, and visibleRect where that frame is placed on screen. selectFrame treats
     * the sheet as one row of frames and selectIndex as a rows-by-columns grid; both move cellRect
     * and resize visibleRect to one cell while keeping its left and top. Parcelable so it can
     * travel in a Parcel; clone copies both rectangles so a clone moves independently.
     */
    public static class FrameGrid implements Cloneable, Parcelable {
        /**
         * Required by the Parcelable contract; rebuilds through the Parcel constructor, which
         * reads the fields in the order writeToParcel writes them.
         */
        public static final Parcelable.Creator<FrameGrid> CREATOR = new Parcelable.Creator<FrameGrid>() {
            @Override
            public FrameGrid createFromParcel(Parcel parcel) {
                return new FrameGrid(parcel);
            }
            @Override
            public FrameGrid[] newArray(int i) {
                return new FrameGrid[i];
            }
        };

        public IntPoint size;
        public Rect cellRect;
        protected Rect visibleRect;
        /**
         * colCount columns by rowCount rows, frameCount frames in total and index the current one;
         * cellWidth and cellHeight are not parcelled, so they are 0 after unparcelling until
         * selectIndex computes them.
         */
        int colCount;
        int rowCount;
        int frameCount;
        int index;
        int cellWidth;
        int cellHeight;

        public void setVisibleRect(Rect visibleRect) {
            this.visibleRect = visibleRect;
        }

        public Rect getVisibleRect() {
            return visibleRect;
        }

        /**
         * The four visible getters read 0 when visibleRect is null, for example after release.
         */
        public int getVisibleTop() {
            return visibleRect==null ? 0 : visibleRect.top;
        }

        public int getVisibleLeft() {
            return visibleRect==null ? 0 : visibleRect.left;
        }

        public int getVisibleRight() {
            return visibleRect==null ? 0 : visibleRect.right;
        }

        public int getVisibleBottom() {
            return visibleRect==null ? 0 : visibleRect.bottom;
        }

        /**
         * Rect.contains counts the left and top edges as inside and the right and bottom edges as
         * outside.
         */
        public boolean containsPoint(int x, int y) {
            return visibleRect != null && visibleRect.contains(x, y);
        }

        /**
         * Reads fields in exactly the writeToParcel order; changing one side without the other
         * breaks unparcelling.
         */
        protected FrameGrid(Parcel in) {
            cellRect = in.readParcelable(Rect.class.getClassLoader());
            visibleRect = in.readParcelable(Rect.class.getClassLoader());
            size = in.readParcelable(IntPoint.class.getClassLoader());
            frameCount = in.readInt();
            index = in.readInt();
            rowCount = in.readInt();
            colCount = in.readInt();
        }

        /**
         * Nulls the rectangles and size; most methods then do nothing or return 0, while
         * selectFrame catches the resulting NullPointerException.
         */
        public void release(){
            visibleRect = null;
            cellRect = null;
            size = null;
        }

        /**
         * Starts as a single frame covering the whole bitmap, e.g. a 300x100 bitmap gives cellRect
         * and visibleRect of (0,0)-(300,100). A null bitmap leaves size 0x0 and empty rectangles.
         * rowCount and colCount start at 1, and in this class only unparcelling changes them.
         */
        public FrameGrid(Bitmap bmp) {
            size = new IntPoint();
            cellRect = new Rect();
            visibleRect = new Rect();

            colCount = 1;
            rowCount = 1;
            frameCount = 1;
            index = 0;
            cellRect.bottom = 0;
            cellRect.right = 0;
            cellRect.top = 0;
            cellRect.left = 0;
            visibleRect.bottom = 0;
            visibleRect.right = 0;
            visibleRect.top = 0;
            visibleRect.left = 0;
            if (bmp == null) return;
            size.pointX = cellWidth = bmp.getWidth();
            size.pointY = cellHeight = bmp.getHeight();
            cellRect.right = visibleRect.right = size.pointX;
            cellRect.bottom = visibleRect.bottom = size.pointY;
        }

        // Treats the bitmap as a horizontal strip of equal-width frames.
        public void selectFrame(int count, int frame) {
            // A count of 0 reuses the stored frameCount and an out-of-range frame wraps to 0. The
            // frame width is size.pointX / count, e.g. a 400-px strip with count 4 and frame 2
            // gives cellRect left 200, right 300. Only the horizontal edges change; visibleRect
            // keeps its left and gets the frame width.
            if (count == 0) count = frameCount;
            if (frame >= count) frame = 0;
            try {
                int frameWidth = size.pointX / count;
                cellRect.left = frameWidth * frame;
                cellRect.right = cellRect.left + frameWidth;
                visibleRect.right = visibleRect.left + frameWidth;
                frameCount = count;
                index = frame;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Treats the bitmap as a grid of rowCount x colCount frames, indexed row by row.
        public void selectIndex(int frame) {
            // Frames run left to right, then top to bottom: row = frame / colCount and col = frame
            // % colCount, e.g. a 300x200 sheet of 2 rows by 3 columns with frame 4 gives row 1,
            // col 1 and cellRect (100,100)-(200,200). A frame at or past frameCount wraps to 0.
            int row = 0;
            int col = 0;
            if (frame >= frameCount) frame = 0;
            if (size == null) return;
            cellHeight = size.pointY / rowCount;
            cellWidth = size.pointX / colCount;

            if (frame != 0) {
                row = frame / colCount;
                col = frame % colCount;
            }
            cellRect.left = cellWidth * col;
            cellRect.right = cellRect.left + cellWidth;
            cellRect.top = cellHeight * row;
            cellRect.bottom = cellRect.top + cellHeight;
            visibleRect.right = visibleRect.left + cellWidth;
            visibleRect.bottom = visibleRect.top + cellHeight;
            index = frame;
        }

        /**
         * Recomputes from size on every call instead of reading the stored cellWidth.
         */
        public int getCellWidth() {
            if (size == null) return 0;
            return size.pointX / colCount;
        }

        /**
         * Returns 0 when size is null or rowCount is 0, both caught by the general catch.
         */
        public int getCellHeight() {
            try {
                return size.pointY / rowCount;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Moves visibleRect's top-left to (x, y) and sizes it to one grid cell; false when the
         * rectangles or size were released.
         */
        public boolean setVisiblePosition(int x, int y) {
            if (visibleRect == null || size == null) return false;
            try {
                visibleRect.left = x;
                visibleRect.top = y;
                visibleRect.right = visibleRect.left + (size.pointX / colCount);
                visibleRect.bottom = visibleRect.top + (size.pointY / rowCount);
                return true;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * point must be non-null.
         */
        public void setVisiblePosition(Point2 point) {
            setVisiblePosition(point.x, point.y);
        }

        /**
         * Zeroes the on-screen rectangle, so containsPoint rejects every point afterwards.
         */
        public void clearVisibleRect(){
            if(visibleRect != null) {
                visibleRect.bottom = 0;
                visibleRect.right = 0;
                visibleRect.top = 0;
                visibleRect.left = 0;
            }
        }

        /**
         * super.clone copies fields shallowly; the two rectangles are replaced with copies so
         * moving the clone does not move the original, while size stays shared between both.
         */
        @Override
        public Object clone() {
            Object copy = null;
            try {
                copy = super.clone();
                ((FrameGrid)copy).cellRect = new Rect(((FrameGrid)copy).cellRect);
                ((FrameGrid)copy).visibleRect = new Rect(((FrameGrid)copy).visibleRect);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return copy;
        }

        /**
         * Field order must match the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(cellRect, flags);
            dest.writeParcelable(visibleRect, flags);
            dest.writeParcelable(size, flags);
            dest.writeInt(frameCount);
            dest.writeInt(index);
            dest.writeInt(rowCount);
            dest.writeInt(colCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Parcelable wrapper around an int array; writeIntArray and createIntArray also carry a null
     * array, so a cleared holder arrives with values null.
     */
    public static class IntArrayHolder implements Parcelable {
        public static final Creator<IntArrayHolder> CREATOR = new Creator<IntArrayHolder>() {
            @Override
            public IntArrayHolder createFromParcel(Parcel in) {
                return new IntArrayHolder(in);
            }

            @Override
            public IntArrayHolder[] newArray(int size) {
                return new IntArrayHolder[size];
            }
        };
        public int[] values;

        public IntArrayHolder() {
        }

        protected IntArrayHolder(Parcel in) {
            values = in.createIntArray();
        }

        public void clear() {
            values = null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeIntArray(values);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
	/**
	 * 속성클라스 (터치리벤트를 받기 위해 물건(텍스트창이나 그림)들이 가지고있는 객체)
	 * 
	 */
	public static class TouchBinding {
		/**
		 * Receives the payload when dispatchTouch runs; PageController and PageBuilder assign it
		 * directly.
		 */
		TouchListener listener;

		public TouchBinding() {

		}

		public TouchBinding(TouchListener listener) {
			this.listener = listener;
		}

		/**
		 * Data handed to the listener on each dispatch; PageBuilder stores the tile itself in slot
		 * 0, and ButtonHolder stores caller values by slot.
		 */
		Box<Object> payload;

		/**
		 * Clears the payload Box's slots, which leaves the objects themselves alone, then drops
		 * both references so later dispatches do nothing.
		 */
		public void clear() {
			this.listener = null;
			if (payload != null) {
				payload.clear();
				payload = null;
			}
		}

		/**
		 * Calls the listener on the calling thread, passing a null payload through as is.
		 */
		public void dispatchTouch() {
			if (this.listener != null)
				this.listener.onTouchEvent(payload);
		}
	}

	/**
	 * Single callback shared by sprites, buttons and timers in this file; implementations receive
	 * whatever Box the TouchBinding carries, possibly null.
	 */
	static public interface TouchListener {
		/**
		 * 물건을 누르는것을 수신하기 위한 함수
		 * @param payload 데이터를 보내는 객체
		 */
		void onTouchEvent(Box<Object> payload);
	}
	
	/**
	 * Half-open index range [start, end) over the tiles PageBuilder lays out; PageBuilder clamps
	 * end to the number of tiles.
	 */
	public static class PageRange {
		/**
		 * 페지값을 가지고있는다.
		 */
		int start;
		int end;

		public PageRange() {

		}

		public PageRange(int start, int end) {
			this.start = start;
			this.end = end;
		}
	}
	

	/**
	 * 페지를 조작하기 위한 모임
	 * 
	 */
	public static class PageController {
		/**
		 * Fired when the page background is tapped, after the current tiles are torn down; the
		 * controller then clears itself.
		 */
		public TouchBinding touchBinding;
		/**
		 * 한페지에 현시될 글자개수
		 */
		private int pageChunk = 10;
		/**
		 * 한페지에 현시될 글행개수
		 */
		private int textLines = 5;
		/**
		 * Resource id of the page background sprite; a prevButtonId or nextButtonId of 0 means
		 * that button is not created.
		 */
		private int pageImageId;
		/**
		 * 이전버턴아이디
		 */
		private int prevButtonId;
		/**
		 * 다음버턴아이디
		 */
		private int nextButtonId;
		private SpriteUtil.TreeSprite nextButton;
		private SpriteUtil.TreeSprite prevButton;
		public SpriteUtil.TreeSprite pageView;
		private boolean singleLine;
		/**
		 * Lists passed in by the caller: every created sprite goes into attachedViews, and
		 * touchable ones also into touchViews, which reorderTouchViews keeps sorted by touchOrder.
		 */
		private Box<SpriteUtil.TreeSprite> attachedViews;
		private Box<SpriteUtil.TreeSprite> touchViews;
		/**
		 * 바뀌는 글의 간격
		 */
		private int charWidth;
		
		/** Padding (x-axis) */
		private int paddingX;
		
		/** Padding (y-axis) */
		private int paddingY;
		
		/** Line height */
		private int lineHeight;
		/**
		 * Index just past the last tile shown; pageLength is the tile count of the current page.
		 * The next page starts at pageOffset and the previous page is computed back from it.
		 */
		private int pageOffset;
		private int pageLength;

		/**
		 * 도형관리자 (페지에 전시될 도형들을 관리한다)
		 */
		public SparseIntList pageRenderer;
		/**
		 * Resource-id variant; the lists are shared with the PageBuilder, so tiles it creates land
		 * in the same attachedViews and touchViews.
		 */
		public PageController(int pageImageId, int prevButtonId, int nextButtonId, int[] ids, Box<PageItem> book, PaintHolder textAttr, int viewWidth, int viewHeight, Box<SpriteUtil.TreeSprite> uiViews, Box<SpriteUtil.TreeSprite> touchViews)
		{
			this.pageImageId = pageImageId;
			this.prevButtonId = prevButtonId;
			this.nextButtonId = nextButtonId;
			this.attachedViews = uiViews;
			this.touchViews = touchViews;
			this.pageBuilder = new PageBuilder(ids, book, textAttr, viewWidth, viewHeight, uiViews, touchViews);
		}
		/**
		 * Bitmap variant with the same sharing of lists as the resource-id constructor.
		 */
		public PageController(int pageImageId, int prevButtonId, int nextButtonId, Bitmap[] bitmaps, Box<PageItem> book, PaintHolder textAttr, int viewWidth, int viewHeight, Box<SpriteUtil.TreeSprite> uiViews, Box<SpriteUtil.TreeSprite> touchViews)
		{
			this.pageImageId = pageImageId;
			this.prevButtonId = prevButtonId;
			this.nextButtonId = nextButtonId;
			this.attachedViews = uiViews;
			this.touchViews = touchViews;
			this.pageBuilder = new PageBuilder(bitmaps, book, textAttr, viewWidth, viewHeight, uiViews, touchViews);
		}
		/**
		 * 페지창조사
		 */
		public PageBuilder pageBuilder;

		/**
		 * textLines becomes PageBuilder's tiles-per-row count, charWidth its column spacing and
		 * lineHeight its row spacing.
		 */
		public void setTextLines(int lines) {
			this.textLines = lines;
		}

		public void setCharWidth(int width) {
			this.charWidth = width;
		}
		public void setLineHeight(int height) {
			this.lineHeight = height;
		}

		/**
		 * Takes effect on the next showPages, which forwards it to PageBuilder so tile text is
		 * right-aligned instead of centred.
		 */
		public void enableSingleLine() {
			this.singleLine = true;
		}

		/**
		 * Number of tiles requested per page; the first page covers [0, pageChunk).
		 */
		public void setPageChunk(int chunk) {
			this.pageChunk = chunk;
		}
		
		/**
		 * 0 means the default offset of 10% of the screen width (and for setPaddingY 10% of the
		 * height) between the page origin and the first tile.
		 */
		public void setPaddingX(int padding) {
			this.paddingX = padding;
		}
		
		public void setPaddingY(int padding) {
			this.paddingY = padding;
		}

		/**
		 * 페지를 전시하기 위한 함수 (용법: 페지를 전시하기 위한 함수)
		 * @param x 전시될 페지의 x 축 좌표점
		 * @param y 전시될 페지의 y축 좌표점
		 * @param imageWidth 전시될 도형의 너비
		 * @param imageHeight 전시될 도형의 높이
		 * @throws Exception
		 */
		public void showPages(int x, int y, int imageWidth,
				int imageHeight) throws Exception {
			// Creates the page sprite once and reuses it on later calls, but replaces its touch
			// binding and creates new buttons each time. Setters must run before this call,
			// because layout values are read here and in the button listeners.
			AppState sys = AppState.getInstance();
			if (pageView == null) {
				pageView = new SpriteUtil.TreeSprite(this.pageImageId,
						imageWidth, imageHeight, 1, 1, null);
				// touchOrder 1 places the page after order-0 items once reorderTouchViews sorts
				// touchViews.
				pageView.touchOrder = 1;
			}
			pageView.moveTo(x, y);
			pageView.touchBinding = new TouchBinding();
			// Tapping the page background removes and recycles the current tiles, fires the
			// controller's own touchBinding, then clears the whole controller, including the
			// buttons and the page sprite itself.
			pageView.touchBinding.listener = new TouchListener() {
				@Override
				public void onTouchEvent(Box<Object> payload) {
					try {

						if (currentPage != null) {
							SpriteUtil.removeTreeSprites(attachedViews,
									currentPage);
							SpriteUtil.removeTreeSprites(touchViews,
									currentPage);
							SpriteUtil.recycleTreeSprites(currentPage);
							currentPage = null;
						}
						if (touchBinding != null) {
							touchBinding.dispatchTouch();
						}
						clear();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			this.attachedViews.add(pageView);
			this.touchViews.add(pageView);

			if (this.prevButtonId != 0) {
				prevButton = new SpriteUtil.TreeSprite(this.prevButtonId,
						AdUtils.percentOf(sys.screenWidth, 15), AdUtils.percentOf(
								sys.screenHeight, 15), 1, 1, null);
				int x1 = pageView.getX() + AdUtils.percentOf(sys.screenWidth,10);
				// The button sits 10% of the screen width in from the page's left and one button
				// width plus 10% of the screen height above the page's visible bottom; e.g. on a
				// 1080x1920 screen the button is 162 px wide and sits 162 + 192 = 354 px above
				// that bottom.
				int y1 = pageView.layout.getVisibleBottom() - prevButton.getWidth() - AdUtils.percentOf(sys.screenHeight,10);
				prevButton.moveTo(x1, y1);
				prevButton.touchBinding = new TouchBinding();
				prevButton.touchBinding.listener = new TouchListener() {
					@Override
					public void onTouchEvent(Box<Object> payload) {
						try {
							AppState sys = AppState.getInstance();
							// prevOffset is where the current page began, pageOffset minus its
							// length; the previous page is requested as [prevOffset - pageChunk,
							// prevOffset). Before any page turn pageLength is 0, so prevOffset
							// equals pageOffset and the first-page notice shows. With pageChunk
							// 10, after one next turn pageOffset is 20 and pageLength 10, so
							// prevOffset 10 requests [0, 10).
							int prevOffset = (pageOffset) - pageLength;
							if (pageOffset == prevOffset) {
								new AlertDialogHelper(sys.context)
										.showTextDelayed("첫 페이지 입니다(this is first page)");
								return;
							}
							PageRange range = new PageRange(
									prevOffset - pageChunk, prevOffset);
							if (range.start < 0) {
								new AlertDialogHelper(sys.context)
								.showTextDelayed("첫 페이지 입니다(this is first page)");
								return;
							}
							if (range.end < pageChunk)
								range.end = pageChunk;
							Box<SpriteUtil.TreeSprite> page = pageBuilder
									.layoutFromOrigin(textLines, charWidth, lineHeight,
											range, getTouchListener());
							// Only a non-empty result replaces the page: the old tiles are removed
							// from both lists and recycled before currentPage switches, and
							// reorderTouchViews re-sorts touchViews for the new tiles.
							// layoutFromOrigin reuses the origin stored by the first layout.
							if (page != null && page.size() > 0) {
								pageLength = page.size();
								pageOffset = prevOffset;
								SpriteUtil.removeTreeSprites(attachedViews,
										currentPage);
								SpriteUtil.removeTreeSprites(touchViews,
										currentPage);
								SpriteUtil.recycleTreeSprites(currentPage);
								currentPage = page;
								reorderTouchViews();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				this.attachedViews.add(prevButton);
				this.touchViews.add(prevButton);
			}

			if (this.nextButtonId != 0) {
				nextButton = new SpriteUtil.TreeSprite(this.nextButtonId,
						AdUtils.percentOf(sys.screenWidth, 15), AdUtils.percentOf(
								sys.screenHeight, 15), 1, 1, null);

				// Mirrors the previous button on the right: the page's visible right minus the
				// button width and 10% of the screen width.
				int vx = pageView.layout.getVisibleRight()
						- nextButton.getWidth() - AdUtils.percentOf(sys.screenWidth,10);
				int vy = pageView.layout.getVisibleBottom()
						- nextButton.getWidth() - AdUtils.percentOf(sys.screenHeight,10);
				nextButton.moveTo(vx, vy);

				nextButton.touchBinding = new TouchBinding();
				nextButton.touchBinding.listener = new TouchListener() {
					@Override
					public void onTouchEvent(Box<Object> payload) {
						try {
							AppState sys = AppState.getInstance();
							// The next page starts at pageOffset; an empty result means no tiles
							// lie past it, so the last-page notice shows and the offsets stay. On
							// success pageOffset advances by the tiles actually shown, e.g. from
							// 10 to 20 for a full page or to 13 for a final page of 3.
							PageRange range = new PageRange(pageOffset,
									pageOffset + pageChunk);
							Box<SpriteUtil.TreeSprite> page = pageBuilder
									.layoutFromOrigin(textLines, charWidth, lineHeight, range,
											getTouchListener());
							if (page != null) {
								if (page.size() > 0) {
									pageLength = page.size();
									pageOffset += pageLength;
									SpriteUtil.removeTreeSprites(
											attachedViews, currentPage);
									SpriteUtil.removeTreeSprites(
											touchViews, currentPage);
									SpriteUtil.recycleTreeSprites(currentPage);
									currentPage = page;
									reorderTouchViews();
								} else {
									new AlertDialogHelper(sys.context)
											.showTextDelayed("마지막 페이지 입니다(this is last page)");
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				this.attachedViews.add(nextButton);
				this.touchViews.add(nextButton);
			}

			// The first page covers [0, pageChunk) and pageOffset starts at pageChunk even if
			// fewer tiles exist; pageLength stays 0 until a button turns the page.
			this.pageOffset = pageChunk;
			PageRange range = new PageRange(0, pageChunk);
			
			// Tiles start at the page origin plus the padding, by default 10% of the screen width
			// and height.
			int vx = pageView.getX() + (paddingX == 0 ? AdUtils.percentOf(sys.screenWidth, 10) : paddingX);
			int vy = pageView.getY() + (paddingY == 0 ? AdUtils.percentOf(sys.screenHeight, 10) : paddingY);

			if (singleLine) {
				pageBuilder.enableSingleLine();
			}

			// With parentButton set, PageBuilder passes each new tile to pageView.addNestedChild.
			pageBuilder.parentButton = pageView;
			// layoutPoints also records vx and vy as the origin that the page-turn listeners reuse
			// through layoutFromOrigin.
			currentPage = pageBuilder.layoutPoints(vx, vy, textLines, charWidth, lineHeight, range, getTouchListener());
			reorderTouchViews();
		}

		/**
		 * Listener given to every tile; PageBuilder attaches tile touch bindings only when it is
		 * non-null.
		 */
		private TouchListener touchListener;

		public void setTouchListener(TouchListener value) {
			this.touchListener = value;
		}

		private TouchListener getTouchListener() {
			return touchListener;
		}
		
		/**
		 * Stable bucket sort by touchOrder: finds the highest order, snapshots the Box with
		 * copy(), clears it, and re-adds items order by order from 0 upward, keeping slot order
		 * within each order. touchOrder values must be non-negative, since the rebuild only walks
		 * 0 to the maximum.
		 */
		private void reorderTouchViews() {
			if (this.touchViews != null) {
				Counter it = new Counter();
				
				int zorder = 0;
				for (SpriteUtil.TreeSprite item = touchViews.next(it); item!=null; item=touchViews.next(it)) {
					if (zorder < item.touchOrder) zorder = item.touchOrder;
				}
				Box<SpriteUtil.TreeSprite> temp = touchViews.copy();
				if (temp!=null) {
					touchViews.clear();
					for (int i=0; i < (zorder + 1); i++) {
						it = new Counter();
						for (SpriteUtil.TreeSprite item = temp.next(it); item!=null; item=temp.next(it)) {
							if (item.touchOrder == i) {
								touchViews.add(item);
							}
						}
					}
					temp.clear();
				}
			}
		}

		/**
		 * Returns null so callers can write field = releaseView(field) and drop the reference in
		 * the same statement.
		 */
		private SpriteUtil.TreeSprite releaseView(SpriteUtil.TreeSprite uiView) {
			if (uiView != null) {
				if (this.attachedViews != null) {
					this.attachedViews.remove(uiView);
				}
				if (this.touchViews != null) {
					this.touchViews.remove(uiView);
				}
				uiView.recycle();
			}
			return null;
		}

		/**
		 * 페지구성하기
		 */
		private Box<SpriteUtil.TreeSprite> currentPage;

		/**
		 * 해당한 전시요소를 삭제한다.
		 */
		public void clear() {
			// Tear-down order: the external touchBinding, the current tiles from both lists, the
			// builder, and last the three controller sprites. After this showPages cannot run
			// again, since pageBuilder is null.
			if (touchBinding != null) {
				touchBinding.clear();
				touchBinding = null;
			}
			if (currentPage != null) {
				SpriteUtil.removeTreeSprites(attachedViews, currentPage);
				SpriteUtil.removeTreeSprites(touchViews, currentPage);
				
				SpriteUtil.recycleTreeSprites(currentPage);

				currentPage = null;
			}
			if (pageBuilder != null) {
				pageBuilder.clear();
				pageBuilder = null;
			}
			prevButton = releaseView(prevButton);
			nextButton = releaseView(nextButton);
			pageView = releaseView(pageView);
		}
	}
    public static class RandomPicker {
        /**
         * Picks from 0..limit-1 and avoids repeating lastIndex by stepping one down, or one up
         * from 0; -1 disables the check. E.g. limit 5, lastIndex 3 and a draw of 3 give 2. A limit
         * of 0 or less makes nextInt throw IllegalArgumentException.
         */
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

    // Iteration position used by the containers' next() methods.
    public static class Counter {
        /**
         * Starts at 0; next() stores the slot just after the item it returned, so a fresh Counter
         * starts a new walk, and one Counter should not be shared between containers mid-walk.
         */
        int index;
    }

    // Fixed-slot byte list; -1 marks an empty slot.
    public static class ByteList {

        /**
         * Slot storage where (byte) -1 marks an empty slot; only 0..127 can be stored, since add
         * rejects negative bytes.
         */
        private byte[] data = null;
        /**
         * Position for next(); resetCursor, allocate, clear and setData set it back to 0.
         */
        private int cursor = 0;
        /**
         * Maximum number of stored bytes when positive; 0 means no limit.
         */
        int limit;

        public ByteList() {

        }

        public ByteList(int count) {
            allocate(count);
        }

        /**
         * Adopts the array without copying or -1 filling, so zero bytes count as stored values.
         */
        public ByteList(byte[] array) {
            if (array != null) {
               data=array;
            }
        }

        /**
         * A negative byte is rejected by add, leaving data null.
         */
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

        /**
         * data must be allocated before this is called.
         */
        public boolean isOutOfRange(int index) {
            if (index >= data.length)
                return true;
            return index < 0;
        }

        /**
         * value is an int compared with widened byte slots, so values above 127 never match.
         */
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

        /**
         * Adds 10 slots filled with -1 and copies the old bytes to the front.
         */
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

        /**
         * Returns "_Ok", "break limit" once limit is reached, or "invalid input" for a negative
         * byte. The first -1 slot takes the value; when none is left the loop index equals the old
         * length, and after grow the value goes into the first new slot.
         */
        public String add(byte value) {
            if (limit > 0) {
               if (size() >= limit) {
                   return "break limit";
               }
            }
            if (value < 0)
                return "invalid input";
            if (data == null) {
                grow();
            }
            byte i = 0;
            for (; i < data.length; i++) {
                if (data[i] == (byte) -1) {
                    data[i] = value;
                    return "_Ok";
                }
            }
            grow();
            data[i] = value;
            return "_Ok";
        }

        public String addUnique(byte value) {
            if (value < 0)
                return "invalid input";
            if (contains(value))
                return "exist dupl";
            return add(value);
        }

        /**
         * Out-of-range indices return -1, the same value as an empty slot.
         */
        public byte get(byte index) {
            if (isOutOfRange(index))
                return -1;
            return data[index];
        }

        public void resetCursor() {
            cursor = 0;
        }

        /**
         * Returns the next stored byte from cursor and moves just past it; -1 marks the end, which
         * cannot be a stored value.
         */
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

        /**
         * Returns the live array, holes included; changes through it affect this list.
         */
        public byte[] getData() {
            return data;
        }

        /**
         * Resets the cursor and collects the stored bytes in slot order into an exact-size array,
         * leaving the cursor at the end; null when nothing is stored.
         */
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
            return count;
        }

        public byte size() {
           return count();
        }

        /**
         * Starts from -127 and compares -1 holes too; ties keep the lowest index, and data must be
         * allocated.
         */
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

        /**
         * Smallest stored value other than excluded, ignoring -1 holes; -1 when none qualifies.
         */
        public byte minExcluding(byte excluded) {
            byte min = 127;
            boolean set = false;
            for (int j = 0; j < data.length; j++) {
                if (data[j] >= 0 && data[j] != excluded) {
                    set = true;
                    if (data[j] < min) {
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

    /**
     * Bridges an Android Button to a TouchBinding: a click listener installed once calls
     * touchTarget.dispatchTouch, so behaviour changes by replacing the binding's listener or
     * payload rather than the Button's listener.
     */
    public static class ButtonHolder {
        public Button button;
        public AdUtils.TouchBinding touchTarget;

        /**
         * bindClick runs before touchTarget exists, which works because the click handler reads
         * the field only when a click arrives.
         */
        public ButtonHolder(Button button) {
            try {

                this.button = button;
                bindClick();
                touchTarget = new AdUtils.TouchBinding();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Clears the binding but leaves the click listener on the Button; later clicks dispatch
         * nothing because touchTarget is null.
         */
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

        /**
         * Creates its own Button; a non-null firstValue is stored in payload slot 0, so the
         * listener receives it on every click.
         */
        public ButtonHolder(Object firstValue, String text, Context appContext) {
            try {
                button = new Button(appContext);
                if (AdUtils.isNonEmpty(text))
                    button.setText(text);
                bindClick();
                touchTarget = new AdUtils.TouchBinding();
                if (firstValue != null) {
                    touchTarget.payload = new Box<>();
                    touchTarget.payload.setAt(0, firstValue);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        /**
         * Creates the binding and the payload on demand; Box.setAt rejects null, so a null value
         * leaves the slot unchanged.
         */
        public void setSlot(int slot, Object value) {
            try {
                if (touchTarget == null)
                    touchTarget = new AdUtils.TouchBinding();
                if (touchTarget != null) {
                    if (touchTarget.payload == null)
                        touchTarget.payload = new Box<>();
                    if (touchTarget.payload != null) {
                        touchTarget.payload.setAt(slot, value);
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

    /**
     * Sprite container with null holes and an internal cursor for next(), following the same slot
     * rules as Box.
     */
    public static class ElementList {
        public SpriteUtil.Sprite[] elements;
        int cursor;

        public ElementList() {
            cursor = 0;
        }

        /**
         * Recycles each sprite before dropping the array, whereas clearAll only drops the
         * references and leaves the sprites usable elsewhere.
         */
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
            // Callers pass 0, or a capacity at least the current length, since the copy loop walks
            // the whole old array.
            int len = 10;
            if (elements != null)
                len += elements.length;
            if (capacity != 0)
                len = capacity;
            SpriteUtil.Sprite[] tmp = new SpriteUtil.Sprite[len];
            if (elements != null) {
                for (int i = 0; i < elements.length; i++) {
                    tmp[i] = elements[i];
                }
            }
            elements = tmp;
        }

        /**
         * After a full scan finds no hole, the array grows by 10 and is rescanned; the first null
         * then sits at the old length, so the sprite lands just past the old items.
         */
        public boolean add(SpriteUtil.Sprite sp) {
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

        /**
         * Duplicates are found by identity, as in Box.addUnique.
         */
        public String addIfAbsent(SpriteUtil.Sprite sp) {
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

        /**
         * Writes only into an empty slot and leaves an occupied one untouched while still
         * returning true; growth adds 10 slots once, so at must fall below the grown length.
         */
        public boolean insertAt(SpriteUtil.Sprite sp, int at) {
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

        /**
         * Overwrites the slot; when ofs is past the end the array grows by 10 once, so ofs must
         * fall within that.
         */
        public boolean set(int ofs, SpriteUtil.Sprite sp) {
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

        public SpriteUtil.Sprite get(int index) {
            if (elements == null) return null;
            if (isOutOfRange(index))
                return null;
            return elements[index];
        }

        public void resetCursor() {
            cursor = 0;
        }

        /**
         * Advances the list's own cursor; addAll resets other's cursor before walking it.
         */
        public SpriteUtil.Sprite next() {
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

        public boolean remove(SpriteUtil.Sprite sp) {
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

        /**
         * Same one-pass compaction as Box.compact, pulling the nearest later sprite into each
         * hole.
         */
        public void compact() {
            if (elements == null) return;
            int i = 0;
            for (i = 0; i < elements.length; i++) {
                if (elements[i] != null)
                    continue;
                for (int j = i + 1; j < elements.length; j++) {
                    SpriteUtil.Sprite sp = elements[j];
                    if (sp != null) {
                        elements[i] = sp;
                        elements[j] = null;
                        break;
                    }
                }
            }
        }

        /**
         * Same sizing steps as Box.addAll: exact allocation when empty, growth by the shortfall,
         * compaction, then add of each of other's sprites by reference; walking other leaves its
         * cursor at the end.
         */
        public void addAll(ElementList other) {
            if (other == null) return;
            int size = other.size();
            if (elements == null) {
                ensureCapacity(size);
            }
            int max = elements.length - size();
            if (size > max) ensureCapacity(elements.length + size - max);
            compact();
            other.resetCursor();
            SpriteUtil.Sprite sp;
            while ((sp = other.next()) != null) {
                add(sp);
            }
        }
    }

    /**
     * Manages one ImageView inside a caller's RelativeLayout; the view is created lazily with the
     * first bitmap.
     */
    public static class ImageOverlay {
        private RelativeLayout container;
        private Context context;
        private ImageView imageView;

        public ImageOverlay(Context context, RelativeLayout container) {
            this.context = context;
            this.container = container;
        }

        /**
         * Adds the view to the container on every call; a second call for the same view makes
         * addView throw IllegalStateException because the child already has a parent, which the
         * catch prints, though the bitmap is still applied since it is set first.
         */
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

        /**
         * Changes the image without touching the layout; a view created here is not attached until
         * setBitmap runs.
         */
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

        /**
         * setX and setY place the view in its parent's coordinates.
         */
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

        public void setClickListener(View.OnClickListener listener) {
            if (imageView != null)
                imageView.setOnClickListener(listener);
        }

        public void setTouchListener(View.OnTouchListener listener) {
            if (imageView != null)
                imageView.setOnTouchListener(listener);
        }

        /**
         * Detaches and forgets the view, so the next setBitmap creates a new one.
         */
        public void removeImage() {
            if (container == null || imageView == null) return;
            container.removeView(imageView);
            imageView = null;
        }

        /**
         * Detaches the view and drops every reference; the overlay is unusable afterwards.
         */
        public void release() {
            if (container != null)
                if (imageView != null)
                    container.removeView(imageView);
            this.imageView = null;
            this.container = null;
            this.context = null;
        }
    }
    // 호출자가 입력 dialog를 시작시키기 위해서 사용하는 유틸 클래스입니다.
    // 호출자는 InputDialogBuilder 객체를 작성한 다음에 showDialog() 함수를 호출해야 합니다.
    public static class InputDialogBuilder
    {
        private Context context;
        /**
         * Created lazily by showDialog or setInputText and kept, so text set beforehand appears in
         * the next dialog.
         */
        private EditTextWrapper inputField;
        /**
         * Receives a Box holding the typed text in slot 0 and, when set, extraData in slot 1.
         */
        public ResultCallback resultListener;
        public Box<Object> extraData;
        /**
         * 0 means no icon.
         */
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
            // Passes null title and message, so neither is set unless an icon forces a blank
            // title.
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

                // AlertDialog draws the icon in its title area, so an icon with an empty or null
                // title gets a single-space title.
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

                // 입력필드뷰를 생성된 AlertDialog 객체에 설정합니다. (앞의 대화창에 붙어 있으면 떼어 낸다)
                if(inputField.getEditText().getParent() != null)
                    ((android.view.ViewGroup) inputField.getEditText().getParent()).removeView(inputField.getEditText());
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
                                // A new result Box is built for each click; with no resultListener
                                // nothing is delivered, and the dialog closes either way.
                                try
                                {
                                    // 입력필드 객체에 사용자가 입력한 문자열 값입니다.
                                    String inputExtractedText = inputField.getString();
                                    if(resultListener != null)
                                    {
                                        Box<Object> result = new Box<>();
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
                // Back presses and outside taps do not close the dialog, only the two buttons do.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * Text set here carries into the next showDialog because the same field is reused; null is
         * ignored.
         */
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
    /**
     * Plain holder tying an InputStream to a display name and an extension; it neither opens nor
     * closes the stream.
     */
    public static class NamedStream
    {
        public String extension;
        public String displayName;
        public InputStream stream;
    }
    /**
     * Wraps one EditText, optionally added to a RelativeLayout; detach and attach remove and
     * re-add it to that layout, tracked by the detached flag.
     */
    public static class EditTextWrapper
    {
        private EditText editText;
        private RelativeLayout parentLayout;
        /**
         * Set by detach and cleared by attach, so attach re-adds the view only once per detach.
         */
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
            // null only when no EditText exists; an empty field gives "".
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
            // Does nothing for a wrapper built around an existing EditText, since parentLayout is
            // null then.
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
            // Removes the view and forgets the layout, so detach and attach do nothing afterwards;
            // the EditText reference itself stays.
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
    /**
     * Mutable int point, parcelled as two ints in x, y order.
     */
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

        /**
         * Both fields are primitives, so the shallow super.clone is a full copy.
         */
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
    /**
     * Same layout as Point2 under the names pointX and pointY; FrameGrid uses it for the bitmap
     * size.
     */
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
    /**
     * Pairs a Path with a stroke Paint, black and 6 px wide by default; the drawing helpers do
     * nothing once destroy has nulled the path.
     */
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

        /**
         * Path.close only closes the current contour; the references are then dropped, so the
         * helpers become no-ops.
         */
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
    /**
     * Maps mode 0 and mode 1 to two fixed opaque colours; any other mode gives 0, which is fully
     * transparent black.
     */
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
    /**
     * Plain bag of float layout values, all starting at 0; this class computes none of them.
     */
    public static class ShapeParams
    {
        public float scaleY = 0;
        public float scaleX = 0;
        public float originalHeight = 0;
        public float originalWidth = 0;

        public float displayLeft = 0;
        public float marginTop = 0;

        public float displayWidth = 0;
        public float displayHeight = 0;

        public float displayBottom = 0;
        public float displayRight = 0;
        public float displayTop = 0;
        public float shadowDy = 0;
    }
    public static class FloatBounds
    {
        public float x;
        public float y;
        public float width;
        public float height;

        public
        FloatBounds
                ()
        {
            x = 0;
            y = 0;
            width = 0;
            height = 0;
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
        public float width;
        public float height;

        public
        FloatOffset
        ()
        {
            width = 0;
            height = 0;
        }
    }
    /**
     * Inserts rather than replaces: at position it writes source and then still writes the old
     * byte, so the file grows by one, e.g. "ABC" with 'z' at position 1 gives "AzBC", whereas
     * writeByteAt gives "AzC". Missing folders and files are created, and a new file gets position
     * 0xff bytes first.
     */
    public static String writeByteAtPosition(byte source, String dirName, String fileName, int position) {
        if (null == dirName || null == fileName) return "null para";
        File dirFile = new File(dirName);
        if(!dirFile.exists()){
            dirFile.mkdirs();
            if(!dirFile.exists()) return "not found folder";
        }
        // 以下为写文件操作
        File file = new File(dirName + fileName);
        // "init" is what comes back when the existing-file write fails before reaching a success
        // branch.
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

    /**
     * Replaces four bytes at position with source in big-endian order, appending or padding with
     * 0xff like writeBytesAt; readFileInt reads this layout back. A position within the last three
     * bytes still writes all four, so an 8-byte file written at position 6 grows to 10 bytes.
     */
    public static String writeIntAtPosition(int source, String dirName, String fileName, int position) {
        if (null == dirName || null == fileName) return "null para";
        File dirFile = new File(dirName);
        if(!dirFile.exists()){
            dirFile.mkdirs();
            if(!dirFile.exists()) return "not found folder";
        }
        // @01.源数据序列化
        byte[] data = AdUtils.intToBytes(source);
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
        byte[] _data = AdUtils.readFileBytes(dirName + fileName);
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

    /**
     * Writes each value of set as a 4-byte big-endian int, one after another, from position.
     * set.size() counts valid values while get reads slots 0 to size-1, so the values must sit at
     * the front with no holes. In an existing file each written int skips 4 old bytes and the
     * trailing i-- offsets the loop's own increment, e.g. two values at position 0 of a 12-byte
     * file replace bytes 0 to 7 and keep 8 to 11.
     */
    public static String writeSourceAtPosition(SparseIntList set, String dirName, String fileName, int position) {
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
                    fos.write(AdUtils.intToBytes(set.get(i)));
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
        byte[] _data = AdUtils.readFileBytes(dirName + fileName);
        if (null == _data) return "FALSE";
        try {
            int _position = position;
            fos = new FileOutputStream(file);
            for (int i = 0; i < _data.length; i++) {
                if (i == _position) {
                    for (int j =0;j<set.size();j++){
                        // @10.旧数据中已经存在指定点位，写入新的字节数据
                        fos.write(AdUtils.intToBytes(set.get(j)));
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
                    fos.write(AdUtils.intToBytes(set.get(j)));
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
                    fos.write(AdUtils.intToBytes(set.get(j)));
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
        // Replaces eight bytes at position with the big-endian long, or appends when position
        // equals the file length; there is no padding branch, so a position past the end of an
        // existing file rewrites it unchanged and returns "init". readFileLong reads this layout
        // back.
        if (null == dirName || null == fileName) return "null para";
        File dirFile = new File(dirName);
        if(!dirFile.exists()){
            dirFile.mkdirs();
            if(!dirFile.exists()) return "not found folder";
        }
        // @01.原始数据序列化
        byte[] data = AdUtils.longToBytes(source);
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
        byte[] _data = AdUtils.readFileBytes(dirName + fileName);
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

    /**
     * Linear equals search; null entries in arr never match.
     */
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
        // null for a null field or missing text; runtime errors from the view are printed and also
        // give null.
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

    /**
     * Null text leaves the field unchanged rather than clearing it.
     */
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

    /**
     * Places the caret after the last character, e.g. after setEditTextString so typing continues
     * at the end.
     */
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
        // Rewrites the array in place, replacing each byte by byteEncodeTable at its unsigned
        // value 0..255, so negative bytes index the upper half of the table; false only for null.
        if (null == srcData) return false;
        for (int i = 0; i < srcData.length; i++) {
            srcData[i] = (byte) byteEncodeTable[unsignedByte(srcData[i])];
        }
        return true;
    }

    /**
     * Rewrites the array in place by searching byteEncodeTable for the entry equal to each
     * unsigned byte and storing that entry's index; a byte with no matching entry is left as it
     * is. Each byte costs up to 256 comparisons.
     */
    public static boolean decodeBytes(byte[] encodeData) {
        if (null == encodeData) return false;
        for (int i = 0; i < encodeData.length; i++) {
            for (int j = 0; j <= 255; j++) {
                if (AdUtils.byteEncodeTable[j] == AdUtils.unsignedByte(encodeData[i])) {
                    encodeData[i] = (byte) j;
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Builds a multi-line report: toString, the message, then for every stack frame the frame
     * itself followed by its class, method, file and line number on separate lines. fileName
     * prints as null and lineNumber as a negative number when a frame lacks that information; a
     * null throwable throws NullPointerException.
     */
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

    /**
     * LIFO of chars; getString drains it, so the chars come out in reverse push order and the
     * stack is empty afterwards. formatCurrency pushes digits right to left and relies on this
     * reversal.
     */
    public static class CharStack {
        Stack<Character> chars;

        public CharStack() {
            chars = new Stack<>();
        }

        public void push(char value) {
            chars.push(value);
        }

        /**
         * Throws EmptyStackException when nothing is left.
         */
        public char pop() {
            return chars.pop();
        }

        /**
         * null when empty rather than "".
         */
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

    /**
     * Reads the whole file with one readFully into a buffer sized from File.length; null for a
     * null path, a missing file, or a read error, including an EOFException when the file shrinks
     * between the length check and the read.
     */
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
            new DataInputStream(fis).readFully(buffer);
        } catch (IOException ex) {
            ex.printStackTrace();
            buffer = null;
        } finally {
            try {
                fis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * Shows the full report from getExceptionTraceString in a dialog through AlertDialogHelper,
     * using the context held by AppState; the fallback text covers an empty report.
     */
    public static void showError(Throwable throwable) {
        AppState appState = AppState.getInstance();
        String detail = getExceptionTraceString(throwable);
        if (isNullOrEmpty(detail)) {
            detail = "알 수 없는 오류(Unknown Error)";
        }
        AlertDialogHelper helper = new AlertDialogHelper(appState.context);
        helper.showDelayedDialog("오류(Error)", detail, "[ 확 인 ]");
    }

    /**
     * Lowers ASCII A to Z only, by adding 'a' - 'A' (32); other letters pass through unchanged,
     * and unlike String.toLowerCase() the result does not depend on the device locale.
     */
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

    /**
     * ASCII-only case folding through toLowerCase; two nulls do not count as equal.
     */
    public static boolean equalsIgnoreCase(String value1, String value2) {
        if ((value1 != null) && (value2 != null)) {
            value1 = AdUtils.toLowerCase(value1);
            value2 = AdUtils.toLowerCase(value2);
            return AdUtils.equalsNonNull(value1, value2);
        }
        return false;
    }

    /**
     * Returns the text after the last '.', without the dot; null when there is no dot or the dot
     * is the last char, e.g. "a.tar.gz" gives "gz" and "notes." gives null. A dot inside a
     * directory name counts too, so "dir.v2/file" gives "v2/file".
     */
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

    /**
     * Names only, not full paths; null for a non-directory, and File.list can also return null on
     * an I/O error.
     */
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
        // Matches case-insensitively (ASCII only) and without the dot, e.g. extension "png"
        // matches "A.PNG"; an empty extension returns the full listing, no match returns null, and
        // matches are packed at the front of the array.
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

    /**
     * 0 for a null path or a missing file, so an existing empty file looks the same as a missing
     * one.
     */
    public static long getFileLength(String filePath) {
        if (filePath == null)
            return 0;
        File file = new File(filePath);
        return file.exists() ? file.length() : 0;
    }

    /**
     * UTF-8 support is required of every Java platform, so the catch branch and its null result
     * are not reached in practice.
     */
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

    /**
     * Decodes as UTF-8; malformed sequences become the replacement character U+FFFD rather than
     * failing.
     */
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

    /**
     * Two uppercase hex digits with a leading zero below 16, e.g. (byte) -1 gives "FF" and 10
     * gives "0A".
     */
    public static String byteToHex(byte value) {
        StringBuilder sb = new StringBuilder(2);
        int unsigned = value & 0xff;
        if (unsigned < 16)
            sb.append('0');
        return sb.append(Integer.toHexString(unsigned)).toString().toUpperCase();
    }

    /**
     * Same per-byte format joined without separators, e.g. {1, -85} gives "01AB"; hexToBytes reads
     * it back.
     */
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

    /**
     * Parses only the first two characters: text shorter than 2 throws
     * StringIndexOutOfBoundsException and non-hex chars throw NumberFormatException, while values
     * up to FF fit through the byte cast, e.g. "FF" gives -1.
     */
    public static byte hexToByte(String hex) {
        if (hex == null)
            return 0;
        return (byte) Integer.parseInt(hex.substring(0, 2), 16);
    }

    /**
     * Reads length/2 pairs, ignoring a trailing odd character, in upper or lower case, e.g. "01ab"
     * gives {1, -85}; non-hex characters throw NumberFormatException.
     */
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

    /**
     * Copies length bytes starting at offset; null when length is below 1 or the range runs past
     * the end. offset must be non-negative.
     */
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
        // Null for a missing file or a start at or past the end. Each readByte past the end of the
        // file fails on its own and is caught, so those positions stay 0 and a length larger than
        // the remainder still returns a full-size array, e.g. a 10-byte file read from 8 with
        // length 5 gives two real bytes then three zeros.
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

    /**
     * -1 is both the error value and a stored 0xFF byte, so the two look the same to callers.
     */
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

    /**
     * Reads four big-endian bytes at startPos, the layout writeIntAtPosition writes; -1 signals an
     * error but is also a valid stored int, and a start within the last three bytes hits EOF and
     * returns -1.
     */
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

    /**
     * 0 for null, empty or unparsable input, so a stored "0" and bad input look the same;
     * surrounding spaces make Integer.parseInt fail.
     */
    public static int parseInt(String input) {
        if (AdUtils.isNullOrEmpty(input))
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
        // Concatenates the digits, e.g. "1,2a3" gives 123 and "(02) 50" gives 250; a minus sign is
        // skipped like any other non-digit, so the result is non-negative unless it wraps past
        // Integer.MAX_VALUE.
        if (AdUtils.isNullOrEmpty(input))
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

    /**
     * Same 0 fallback as parseInt for null, empty or unparsable input.
     */
    public static long parseLong(String input) {
        if (AdUtils.isNullOrEmpty(input))
            return 0;
        long value = 0;
        try {
            value = Long.parseLong(input);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3" and "NaN";
     * unparsable input gives 0.
     */
    public static float parseFloat(String input) {
        if (AdUtils.isNullOrEmpty(input))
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
        if (AdUtils.isNullOrEmpty(input))
            return 0;
        double value = 0;
        try {
            value = Double.parseDouble(input);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * Inserts a comma before each group of three characters counted from the right and prefixes
     * the fullwidth won sign U+FFE6, e.g. "1234567" gives "￦1,234,567"; characters are copied as
     * given, without checking for digits.
     */
    public static String formatCurrency(String input) {
        if (AdUtils.isNullOrEmpty(input)) {
            return "0";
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
        // The sign is pushed last so it pops first and leads the string.
        cs.push('￦');
        return cs.getString();
    }

    /**
     * Char 0 comes back for null or empty text, so a trailing NUL char and no char look the same.
     */
    public static char lastChar(String text) {
        if (text == null)
            return 0;
        int textLength = text.length();
        if (textLength == 0)
            return 0;
        return text.charAt(textLength - 1);
    }

    /**
     * Reads eight big-endian bytes at startPos, matching writeLongAtPosition; there is no length
     * pre-check, so a short file reaches EOF inside readLong and the result stays -1.
     */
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
        // Counting first lets the result be allocated exactly, with no trailing nulls;
        // PageItem.reversedCopy uses this.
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
        // PageItem.compact, compactedCopy, removeAt and removeValue call this, so removing the
        // last line leaves PageItem's items null.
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

    /**
     * Always copies into ARGB_8888, even from ARGB_4444 or RGB_565 sources, and the copy is
     * mutable so a Canvas can draw on it; the source is left as it is.
     */
    public static Bitmap copyToMutable(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Strips everything up to the last '/' before the final dot and the extension from that dot
     * on, e.g. "/a/b/photo.jpg" gives "photo" and "notes" gives "notes"; null or empty input is
     * returned as is.
     */
    public static String getFileBaseName(String filePath) {
        if (AdUtils.isNullOrEmpty(filePath))
            return filePath;
        StringBuilder filenameBuilder = new StringBuilder();
        char startingChar = '/';
        char endingChar = '.';
        int filepathLength = filePath.length();
        int ix = filepathLength - 1;
        int dotIndex = -1;
        int iy = 0;
        // 확장자(.)을 찾아서, 찾는 문자(endingChar)
        for (ix = filepathLength - 1; ix >= 0; ix--) {
            char tmpChar = filePath.charAt(ix);
            if (tmpChar == endingChar) {
                dotIndex = ix;
                break;
            }
        }
        if (dotIndex != -1)
            filepathLength = dotIndex;
        for (ix = filepathLength - 1; ix >= 0; ix--) {
            char tmpChar = filePath.charAt(ix);
            if (tmpChar == startingChar) {
                iy = ix + 1;
                break;
            }
        }
        for (ix = iy; ix < filepathLength; ix++) {
            if (dotIndex == ix)
                break;
            char tmpChar = filePath.charAt(ix);
            filenameBuilder.append(tmpChar);
        }
        return filenameBuilder.toString();
    }

    /**
     * Draws onto the bitmap through a temporary Canvas, so the bitmap must be mutable (for example
     * from copyToMutable), or Canvas throws IllegalStateException; startY is the text baseline.
     */
    public static void drawText(Bitmap bitmap, String text,
                                 float startX, float startY, PaintHolder paintStyle) {
        if (bitmap == null)
            return;
        if (paintStyle == null)
            return;
        if (AdUtils.isNullOrEmpty(text))
            return;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, startX, startY, paintStyle.getPaint());
    }

    /**
     * Draws items 0 to countNonNull-1 one below another, moving the baseline down by the text size
     * per line, e.g. size 40 from y 100 puts lines at 100, 140 and 180. Lines must sit at the
     * front with no null holes, since get reads raw slots.
     */
    public static void drawTextLines(Bitmap bitmap, PageItem pageItem,
                                     float startX, float startY, PaintHolder paintStyle) {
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
            startY += paintStyle.getTextSize();
        }
    }

    /**
     * The output has bitmap1's size; bitmap2 is drawn at the origin over it and clipped to that
     * size, and drawing with a null Paint uses default settings, so bitmap2's alpha blends over
     * bitmap1.
     */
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

    /**
     * Same as overlay with bitmap2's top-left at (x, y); parts past the edges are clipped.
     */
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

    /**
     * Loads the resource through BitmapLoader, scaled to refBitmap's size when scaleRef is true,
     * then draws it at the origin over a new bitmap holding refBitmap; null when the resource
     * cannot be loaded.
     */
    public static Bitmap overlayGenerated(Bitmap refBitmap, int resourceId, boolean scaleRef) {
        if (refBitmap == null)
            return null;
        Bitmap genBitmap;
        int refBitmapWidth;
        int refBitmapHeight;
        refBitmapWidth = refBitmap.getWidth();
        refBitmapHeight = refBitmap.getHeight();
        BitmapLoader bitmapGenerator = new BitmapLoader();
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

    /**
     * getConfig can return null for bitmaps whose format has no public Config, in which case
     * ARGB_4444 is used.
     */
    private static Bitmap.Config configOrDefault(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig();
        return config != null ? config : Bitmap.Config.ARGB_4444;
    }

    /**
     * Returns from itself, not a copy, when the size already matches, and then does not recycle it
     * even with free set; otherwise draws through a scaled Canvas with filtering and dithering
     * into a new bitmap, e.g. 200x100 to 100x100 scales x by 0.5 and y by 1.
     */
    public static Bitmap scaleBitmap(Bitmap from, int width, int height, boolean free) {
        float sx = (float) width / from.getWidth();
        float sy = (float) height / from.getHeight();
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

	

	/**
	 * Receives a Box of results; InputDialogBuilder and DelayedDispatcher each pass their own Box.
	 */
	static interface ResultCallback {
		void onResult(Box<Object> cache);
	}

	/**
	 * Posts the callback with the cached data on the main thread after a delay.
	 */
	public static class DelayedDispatcher {
		/**
		 * Package-visible fields that callers set directly before run.
		 */
		ResultCallback callback;
		Box<Object> cache;

		public void clear() {
			if (this.cache != null) {
				this.cache.clear();
				this.cache = null;
			}
			this.callback = null;
		}

		/**
		 * Posts to the main looper, so the callback runs on the UI thread after at least
		 * delayMillis. The runnable reads callback and cache when it fires, so a clear() before
		 * then cancels delivery and later changes to cache are seen.
		 */
		public void run(long delayMillis) {
			if (this.callback == null) return;
			try {
				Handler mainHandler = new Handler(Looper.getMainLooper());
				mainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (DelayedDispatcher.this.callback == null) return;
						DelayedDispatcher.this.callback.onResult(DelayedDispatcher.this.cache);
					}
				}, delayMillis);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates sprites from resource ids or bitmaps and lays them out in a grid,
	 * optionally attaching text and touch listeners.
	 */
	public static class PageBuilder {
		private int[] ids;
		private Bitmap[] bitmaps;
		/**
		 * Every created tile and every selection badge is added to primaryList; secondaryList
		 * receives only tiles that got a touch binding.
		 */
		private Box<SpriteUtil.TreeSprite> primaryList;
		private Box<SpriteUtil.TreeSprite> secondaryList;
		private PaintHolder style;
		private int spriteWidth;
		private int spriteHeight;
		/**
		 * Start position of the last seven-argument layoutPoints call, reused by layoutFromOrigin
		 * and the three-argument layoutPoints for page turns.
		 */
		private int originX;
		private int originY;
		/**
		 * When set, each new tile is passed to its addNestedChild.
		 */
		public SpriteUtil.TreeSprite parentButton;
		/**
		 * Text per tile, looked up by tile index with getNth, which skips holes, so a hole in
		 * entries shifts later texts to earlier tiles.
		 */
		private Box<PageItem> entries;
		private boolean singleLine;
		/**
		 * Tile indices that get a badge sprite.
		 */
		public SparseIntList selection;

		public PageBuilder(int[] ids, Box<PageItem> entries, PaintHolder style, int width, int height,
				Box<SpriteUtil.TreeSprite> primary, Box<SpriteUtil.TreeSprite> secondary) {
			this.ids = ids;
			this.entries = entries;
			this.style = style;
			this.spriteWidth = width;
			this.spriteHeight = height;
			this.primaryList = primary;
			this.secondaryList = secondary;
		}

		public PageBuilder(Bitmap[] bitmaps, Box<PageItem> entries, PaintHolder style, int width, int height,
				Box<SpriteUtil.TreeSprite> primary, Box<SpriteUtil.TreeSprite> secondary) {
			this.bitmaps = bitmaps;
			this.entries = entries;
			this.style = style;
			this.spriteWidth = width;
			this.spriteHeight = height;
			this.primaryList = primary;
			this.secondaryList = secondary;
		}

		public void enableSingleLine() {
			this.singleLine = true;
		}

		/**
		 * Lays out at the origin stored by the previous layoutPoints call.
		 */
		public Box<SpriteUtil.TreeSprite> layoutFromOrigin(int perRow, int colSpacing, int rowSpacing,
				PageRange range, TouchListener listener) {
			return layoutPoints(originX, originY, perRow, colSpacing, rowSpacing, range, listener);
		}

		/**
		 * No spacing, so adjacent tiles touch.
		 */
		public Box<SpriteUtil.TreeSprite> layoutPoints(int perRow, PageRange range, TouchListener listener) {
			return layoutPoints(originX, originY, perRow, range, listener);
		}

		public Box<SpriteUtil.TreeSprite> layoutPoints(int startX, int startY, int perRow, PageRange range,
				TouchListener listener) {
			return layoutPoints(startX, startY, perRow, 0, range, listener);
		}

		/**
		 * lineSpacing becomes the row spacing; column spacing is 0.
		 */
		public Box<SpriteUtil.TreeSprite> layoutPoints(int startX, int startY, int perRow, int lineSpacing,
				PageRange range, TouchListener listener) {
			return layoutPoints(startX, startY, perRow, 0, lineSpacing, range, listener);
		}

		public Box<SpriteUtil.TreeSprite> layoutPoints(int startX, int startY, int perRow, int colSpacing,
				int rowSpacing, PageRange range, TouchListener listener) {
			// With neither ids nor bitmaps there is nothing to lay out and null comes back;
			// otherwise the result is a new Box, possibly empty.
			if (this.ids == null && this.bitmaps == null) {
				return null;
			}
			Box<SpriteUtil.TreeSprite> result = new Box<SpriteUtil.TreeSprite>();
			try {
				this.originX = startX;
				this.originY = startY;
				int startIdx = 0;
				int endIdx = 0;
				// A null range covers every tile; an end past the tile count is clamped, but start
				// is not, so start must lie within 0 and the tile count.
				if (range != null) {
					startIdx = range.start;
					endIdx = range.end;
				} else if (this.ids != null) {
					endIdx = this.ids.length;
				} else if (this.bitmaps != null) {
					endIdx = this.bitmaps.length;
				}
				if (this.ids != null) {
					if (endIdx >= this.ids.length) {
						endIdx = this.ids.length;
					}
				} else if (this.bitmaps != null && endIdx >= this.bitmaps.length) {
					endIdx = this.bitmaps.length;
				}
				int gridCol = 0;
				int currentX = startX;
				SpriteUtil.TreeSprite btn = null;
				// Tiles go left to right from startX; after perRow tiles the row wraps to startX
				// and startY moves down by the last tile's height plus rowSpacing. E.g. perRow 3,
				// 100x50 tiles, colSpacing 10 and rowSpacing 5 from (0,0) give tiles at x 0, 110
				// and 220 on y 0, then the fourth at (0,55). A perRow of 0 or less keeps every
				// tile on one row.
				for (int idx = startIdx; idx < endIdx; idx++) {
					if (this.ids != null) {
						btn = new SpriteUtil.TreeSprite(this.ids[idx], this.spriteWidth, this.spriteHeight, 1, 1, null);
					} else if (this.bitmaps != null) {
						btn = new SpriteUtil.TreeSprite(this.bitmaps[idx], this.spriteWidth, this.spriteHeight);
					}
					if (btn == null) {
						continue;
					}
					btn.moveTo(currentX, startY);
					if (this.entries != null) {
						// Text is deep-copied for each tile, so tiles never share a PageItem;
						// without a style the tile gets a default black text paint of size 5.
						PageItem lines = this.entries.getNth(idx);
						if (lines != null) {
							btn.textLines = lines.copy();
						}
						if (btn.textLines != null) {
							if (this.style != null) {
								btn.setTextPaint(this.style.getPaint());
							} else {
								btn.initTextPaint(5.0f, Color.BLACK);
							}
							if (this.singleLine) {
								btn.alignTextRight();
							} else {
								btn.centerText();
							}
						}
					}
					if (this.parentButton != null) {
						this.parentButton.addNestedChild(btn);
					}
					// Each touchable tile carries itself in payload slot 0, so one shared listener
					// can tell which tile was tapped.
					if (listener != null && this.secondaryList != null) {
						btn.touchBinding = new TouchBinding();
						btn.touchBinding.payload = new Box<Object>();
						btn.touchBinding.payload.add(btn);
						btn.touchBinding.listener = listener;
						this.secondaryList.add(btn);
					}
					if (this.primaryList != null) {
						this.primaryList.add(btn);
					}
					result.add(btn);
					currentX += btn.getWidth();
					if (colSpacing > 0) {
						currentX += colSpacing;
					}
					gridCol++;
					// Wrap to the next row once the row is full
					if (perRow > 0 && gridCol >= perRow) {
						gridCol = 0;
						startY += btn.getHeight();
						if (rowSpacing > 0) {
							startY += rowSpacing;
						}
						currentX = startX;
					}
					// The badge is 4% of the screen in each direction, nested under the tile,
					// horizontally centred on its left edge at its top, and added to primaryList
					// only, not to the returned Box.
					if (this.selection != null && this.selection.contains(idx)) {
						AppState appState = AppState.getInstance();
						SpriteUtil.TreeSprite overlay = new SpriteUtil.TreeSprite(
								R.drawable.new_icon,
								AdUtils.percentOf(appState.screenWidth, 4),
								AdUtils.percentOf(appState.screenHeight, 4));
						btn.addNestedChild(overlay);
						overlay.moveTo(btn.getX() - (overlay.getWidth() / 2), btn.getY());
						this.primaryList.add(overlay);
					}
				}
			} catch (Exception e) {
				// An exception part-way through is printed and the tiles made so far are returned.
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Drops the list references and ids, so when no bitmaps are set later layoutPoints calls
		 * return null; bitmaps and entries are kept.
		 */
		public void clear() {
			this.secondaryList = null;
			this.primaryList = null;
			this.ids = null;
		}
	}

	/**
	 * Collects line segments into a path and draws them, along with text labels.
	 */
	public static class LineRenderer {
		Path path = new Path();
		Paint linePaint = new Paint();
		Paint textPaint = new Paint();
		/**
		 * drawLabels draws each label with this renderer's textPaint at the label's x and y.
		 */
		ArrayList<TextLabel> labels = new ArrayList<TextLabel>();
		boolean hidden = false;
		/**
		 * Number of addLine calls since the last reset.
		 */
		int segmentCount = 0;

		/**
		 * hidden is set first so draw and drawLabels skip their work; after release the path,
		 * paints and labels are null, so reset, setColor and addLine must not be called again.
		 */
		public void release() {
			this.hidden = true;
			if (this.path != null) {
				this.path.close();
				this.path = null;
			}
			this.textPaint = null;
			this.linePaint = null;
			if (this.labels != null) {
				for (int i = 0; i < this.labels.size(); i++) {
					TextLabel label = this.labels.get(i);
					if (label != null) {
						label.release();
					}
				}
				this.labels.clear();
				this.labels = null;
			}
		}

		/**
		 * Stroke width is 1.5% of the screen width, truncated, e.g. 16 px at 1080; label text is
		 * 5% of the screen height, e.g. 96 px at 1920.
		 */
		public LineRenderer() {
			AppState appState = AppState.getInstance();
			this.linePaint.setColor(Color.WHITE);
			this.linePaint.setStrokeWidth(AdUtils.percentOfInt(appState.screenWidth, 1.5));
			this.linePaint.setStyle(Paint.Style.STROKE);
			this.textPaint.setTextSize(AdUtils.percentOf(appState.screenHeight, 5));
			this.textPaint.setTypeface(
					Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		}

		/**
		 * Starts a fresh Path instead of rewinding the old one; labels are cleared, while paint
		 * colours and widths stay.
		 */
		public void reset() {
			this.path.close();
			this.path = new Path();
			this.segmentCount = 0;
			this.labels.clear();
		}

		public void setColor(int color) {
			this.linePaint.setColor(color);
			this.textPaint.setColor(color);
		}

		/**
		 * Each segment starts its own contour with moveTo, so segments are never joined into one
		 * polyline even when their endpoints touch.
		 */
		public void addLine(int x1, int y1, int x2, int y2) {
			this.path.moveTo((float) x1, (float) y1);
			this.path.lineTo((float) x2, (float) y2);
			this.segmentCount++;

			int midX = 0;
			if (x1 > x2) {
				midX = (x1 - x2) / 2;
			} else if (x1 < x2) {
				midX = (x2 - x1) / 2;
			}
			int midY = 0;
			if (y1 > y2) {
				midY = (y1 - y2) / 2;
			} else if (y1 < y2) {
				midY = (y2 - y1) / 2;
			}
		}

		/**
		 * Nothing is drawn while hidden, which is always the case after release.
		 */
		public void draw(Canvas canvas) {
			try {
				if (!this.hidden) {
					canvas.drawPath(this.path, this.linePaint);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		public void drawLabels(Canvas canvas) {
			if (!this.hidden) {
				for (int i = 0; i < this.labels.size(); i++) {
					TextLabel label = this.labels.get(i);
					canvas.drawText(label.text, label.x, label.y, this.textPaint);
				}
			}
		}
	}

	/**
	 * A text with an integer position and its own bold white Paint.
	 */
	public static class TextLabel {
		String text;
		int y;
		int x;
		private Paint paint;

		public void release() {
			this.text = null;
			this.paint = null;
		}

		public TextLabel() {
			this.text = new String();
			this.y = 0;
			this.x = 0;
			initPaint();
		}

		public TextLabel(String text, int x, int y) {
			this.text = text;
			this.x = x;
			this.y = y;
			initPaint();
		}

		private void initPaint() {
			this.paint = new Paint();
			this.paint.setTypeface(
					Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			this.paint.setColor(Color.WHITE);
		}

		/**
		 * paint is null after release, so the setters must not be called then.
		 */
		public void setTextSize(float size) {
			this.paint.setTextSize(size);
		}

		public void setColor(int color) {
			this.paint.setColor(color);
		}

		public Paint getPaint() {
			return this.paint;
		}
	}

	/**
	 * An integer array with cursor-based allocation.
	 */
	public static class IntCursorList {
		/**
		 * add writes at cursor and advances it, so count() is the number appended since the last
		 * reset; nextValue, by contrast, skips zero entries, and all three share the same cursor.
		 */
		public int[] elements = null;
		int cursor = 0;

		public IntCursorList() {
		}

		public IntCursorList(int capacity) {
			if (capacity < 1) return;
			this.elements = new int[capacity];
			this.cursor = 0;
		}

		/**
		 * Adopts the array with cursor 0, so count() reports 0 and add overwrites from index 0.
		 */
		public IntCursorList(int[] values) {
			if (values == null) return;
			this.elements = values;
			this.cursor = 0;
		}

		public void allocate(int capacity) {
			if (capacity < 1) return;
			this.elements = new int[capacity];
			this.cursor = 0;
		}

		public void release() {
			if (this.elements != null) {
				this.elements = null;
			}
		}

		/**
		 * Zeroes the values but leaves cursor where it is.
		 */
		public void clearValues() {
			if (this.elements == null) return;
			for (int i = 0; i < this.elements.length; i++) {
				this.elements[i] = 0;
			}
		}

		// Advances the cursor to the next non-zero value, wrapping around to the start
		public int nextValue() {
			// Moves to the next non-zero entry after cursor, wrapping to the start, and returns
			// it; 0 when every entry is 0. Example {5,0,7} with cursor 0: returns 7 (cursor 2),
			// then wraps to 5 (cursor 0). A fresh list therefore returns index 1's non-zero value
			// before index 0's.
			if (this.elements == null) {
				return 0;
			}
			if (this.cursor >= this.elements.length) {
				this.cursor = 0;
				for (int i = this.cursor; i < this.elements.length; i++) {
					if (this.elements[i] != 0) {
						this.cursor = i;
						return this.elements[i];
					}
				}
				for (int i = 0; i < this.elements.length; i++) {
					if (this.elements[i] != 0) {
						this.cursor = i;
						return this.elements[i];
					}
				}
				return 0;
			}
			this.cursor++;
			for (int i = this.cursor; i < this.elements.length; i++) {
				if (this.elements[i] != 0) {
					this.cursor = i;
					return this.elements[i];
				}
			}
			for (int i = 0; i < this.elements.length; i++) {
				if (this.elements[i] != 0) {
					this.cursor = i;
					return this.elements[i];
				}
			}
			return 0;
		}

		public boolean isOutOfRange(int index) {
			if (index >= this.elements.length) return true;
			if (index < 0) return true;
			return false;
		}

		public boolean contains(int value) {
			if (this.elements == null) return false;
			for (int i = 0; i < this.elements.length; i++) {
				if (this.elements[i] == value) return true;
			}
			return false;
		}

		// Enlarges the backing array by 10 slots, keeping the old values
		private void grow() {
			// A null old array makes copyIntsTo return -1 and copy nothing, leaving ten zeros.
			int[] old = this.elements;
			if (old == null) {
				this.elements = new int[10];
			} else {
				this.elements = new int[old.length + 10];
			}
			AdUtils.copyIntsTo(old, this.elements);
		}

		/**
		 * Grows by 10 when cursor reaches the end, so add always appends at cursor; after
		 * resetCursor it overwrites from index 0.
		 */
		public void add(int value) {
			if (this.elements == null) {
				grow();
			}
			if (this.elements.length <= this.cursor) {
				grow();
			}
			int pos = this.cursor;
			this.cursor = pos + 1;
			this.elements[pos] = value;
		}

		/**
		 * contains scans the whole array, including zero-filled slots beyond cursor, so
		 * addUnique(0) returns false on any list with a spare slot.
		 */
		public boolean addUnique(int value) {
			if (this.contains(value)) return false;
			this.add(value);
			return true;
		}

		public int get(int index) {
			if (this.isOutOfRange(index)) return 0;
			return this.elements[index];
		}

		public void resetCursor() {
			this.cursor = 0;
		}

		/**
		 * Returns every slot in order, zeros included, until the array ends; valid false marks the
		 * end, and elements must be allocated.
		 */
		public NextResult next() {
			NextResult result = new NextResult();
			if (this.cursor >= this.elements.length) {
				result.valid = false;
				return result;
			}
			this.cursor++;
			result.value = this.elements[this.cursor - 1];
			result.valid = true;
			return result;
		}

		/**
		 * Equals cursor, which next and nextValue also move, so after iteration it no longer tells
		 * how many values were added.
		 */
		public int count() {
			return this.cursor;
		}

		/**
		 * Ties keep the earliest index because of the strict >; elements must be allocated.
		 */
		public int indexOfMax() {
			int maxVal = -999999;
			int maxIdx = 0;
			for (int i = 0; i < this.elements.length; i++) {
				if (this.elements[i] > maxVal) {
					maxIdx = i;
					maxVal = this.elements[i];
				}
			}
			return maxIdx;
		}

		/**
		 * Looks at indices below count() and no higher than 100; returns 0 when count is 0 or
		 * every examined value equals excluded, the same as a stored maximum of 0.
		 */
		public int maxExcluding(int excluded) {
			int maxVal = -999999;
			boolean found = false;
			int i = 0;
			while (i < this.count() && 100 >= i) {
				if (this.elements[i] != excluded) {
					found = true;
					if (this.elements[i] > maxVal) {
						maxVal = this.elements[i];
					}
				}
				i++;
			}
			if (!found) {
				return 0;
			}
			return maxVal;
		}

		public int[] copyPrefix(int length) {
			if (length < 1) {
				return null;
			}
			if (this.elements.length < length) {
				return null;
			}
			int[] result = new int[length];
			for (int i = 0; i < length; i++) {
				result[i] = this.elements[i];
			}
			return result;
		}
	}

	/**
	 * Result of IntCursorList.next().
	 */
	public static class NextResult {
		public boolean valid;
		public int value;
	}

}
