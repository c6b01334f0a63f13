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

public class AdUtils {
	
	public static boolean enabled=true;
	public static int defaultLevel=1;

	public static int percentOf(int value, int percent){
		return (value * percent) / 100;
	}
	
	public static int readIntBigEndian(byte[] bytes)
	{
		int va = 0;
		va |= (bytes[0]&0xFF)<<24;
		va |= (bytes[1]&0xFF)<<16;
		va |= (bytes[2]&0xFF)<<8;
		va |= (bytes[3]&0xFF);
		return va;
	}
	public static int readIntBigEndianAt(byte[] bytes, int index)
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
	
	private final static int[] reverseBitsTable=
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
	
	
	public static boolean isWifiOrDataConnected(Context context)
	{
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if(info == null) return false;
		if(info.getType() == ConnectivityManager.TYPE_WIFI) return true;
		if(info.getType() == ConnectivityManager.TYPE_MOBILE) return true;
		return false;
	}

	public static String filterPrintable(String in)
	{
		if(in == null) return null;
		StringBuilder buffer = new StringBuilder();
		
		for(int ch=0; ch<in.length(); ch++)
		{
			char c = in.charAt(ch);
			if( isPrintableChar(c)) buffer.append(c);
		}
		return buffer.toString();
	}
	/**
	 * @param max - number of entries
	 * @return - random arrangement of the integers 0 to max-1, or null when max is 0
	 */
	public static int[] randomPermutation(int max)
	{
	    if(max == 0) return null;
	    int[] r = new int[max];
	    for(int q=0; q<r.length; q++)
	    {
	        r[q] = -1;
	    }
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
	
	public static int[] permuteInts(int[] source, int[] attl)
	{
		if(source==null || attl==null) return null;
		if(source.length != attl.length) return null;
	    
		int[] res = new int[attl.length];
	    for(int a=0; a<attl.length; a++) res[a] = attl[source[a]];
	    return res;
	}
	
	public static boolean[] permuteBooleans(int[] source, boolean[] attl)
	{
		if(source==null || attl==null) return null;
		if(source.length != attl.length) return null;
	    
	    boolean[] res = new boolean[attl.length];
	    for(int a=0; a<attl.length; a++)
	    {
	        res[a] = attl[source[a]];
	    }
	    return res;
	}
	
	public static String[] permuteStrings(int[] source, String[] attl)
	{
	    if(source==null || attl==null) return null;
	    if(source.length != attl.length) return null;
	    
	    String[] res = new String[attl.length];
	    for(int a=0; a<attl.length; a++) res[a] = attl[source[a]];
	    return res;
	}
	
	public static void bubbleSort(int[] inv, int[] traveler, boolean descending)
	{
		if(inv==null)return;
		if(inv.length<2) return;
		if(traveler!=null)
		{
			if(inv.length!=traveler.length)return;
		}
		
	    for(int i=0;i<inv.length-1;i++)
	    {
	        for(int j=0;j<inv.length-1;j++)
	        {
	        	boolean p = false;
	        	if(descending) { if(inv[j]<inv[j+1]) p=true; }
				else { if(inv[j]>inv[j+1]) p=true; }
	        	
	            if(p)
	            {
	                int temp=inv[j];
	                inv[j]=inv[j+1];
	                inv[j+1]=temp;
	                if(traveler!=null)
	                {
	                	int temp2 = traveler[j];
	                	traveler[j] = traveler[j+1];
	                	traveler[j+1] = temp2;
	                }
	            }
	        }
	    }
	}
	
	public static int[] copyInts(int[] src)
	{
		if(src == null) return null;
		if(src.length < 1) return null;
		int[] target = new int[src.length];
		for(int u=0; u<src.length; u++) target[u] = src[u];
		return target;
	}
	
	public static int copyIntsTo(int[] src, int[] target)
	{
	    if(src == null || target == null) return -1;
	    if(src.length > target.length ) return -1;
	    
	    int y;
	    for(y=0; y<src.length; y++) target[y] = src[y];
	    return y;
	}

	public static int copyBytesTo(byte[] src, byte[] target)
	{
	    if(src == null || target == null) return -1;
	    if(src.length > target.length ) return -1;
	    
	    int y;
	    for(y=0; y<src.length; y++) target[y] = src[y];
	    return y;
	}
	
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
	
	public static String[] copyStrings(String[] src)
	{
		if(src == null)return null;
		if(src.length < 1) return null;
		String[] text = new String[src.length];
		for(int y=0; y<src.length; y++) text[y] = new String(src[y]);
		return text;
	}
	
	public static String copyString(String src)
	{
		if(src == null) return null;
		StringBuilder bld = new StringBuilder();
		int length = src.length();
		for(int i=0; i<length; i++) bld.append( src.charAt(i));
		return bld.toString();
	}
	
	public static String[] copyStringsDeep(String[] src)
	{
		if(src == null)return null;
		if(src.length < 1) return null;
		String[] text = new String[src.length];
		for(int y=0, ys=src.length; y<ys; y++) text[y] = copyString(src[y]);
		return text;
	}

	public static String getNetworkTypeName(Context context)
	{
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMan.getActiveNetworkInfo();
        if(info!=null)
        {
            if(info.getType()==0)// mobile
            {
            	return "_conn data";
            }
            if(info.getType()==1)// wifi
            {
            	return "_conn wifi";
            }
        }
		return "unconn";
	}
	
	public static boolean isNullOrEmpty(String s)
	{
		if(s==null) return true;
		if(s.length()==0) return true;
		return false;
	}
	
	public static boolean isNonEmpty(String s)
	{
		if(s==null) return false;
		if(s.length()<1)return false;
		return true;
	}
	
	public static boolean isOdd(int val)
	{
		if(val==0) return false;
		return val%2 != 0;
	}
	
	public static boolean isEven(int val)
	{
		if(val==0) return true;
		return val%2 ==0;
	}
	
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
	
	public static Bitmap copyBitmap(Bitmap source)
	{
		if(source==null) return null;
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight());
	}
	public static void recycleBitmap(Bitmap z)
	{
		if(z!=null)
		{
			z.recycle();
		}
	}
	public static void recycleBitmaps(Bitmap[] bz)
	{
		if(bz!=null)
		{
			for(int g=0; g<bz.length; g++)
			{
				recycleBitmap(bz[g]);
				bz[g] = null;
			}
		}
	}
	
	public static void clearStrings(String[] strings)
	{
		if(strings!=null)
		{
			for(int h=0; h<strings.length; h++)
			{
				String s = strings[h];
				if(s!=null) strings[h] = null;
			}
		}
	}
	
	public static void releaseAll(Sprites.PointSprite[] sprites)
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
	
	public static void releaseAllItems(RecyclableList<Sprites.CenterSprite> rl)
	{
		if(rl!=null)
		{
			if(rl.elements!=null)
			{
				for(int b=0; b<rl.elements.length; b++)
				{
					if(rl.elements[b]==null)continue;
					rl.elements[b].release();
					rl.elements[b] = null;
				}
			}
		}
	}

	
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
	
	private static String capitalize(String string)
	{
	    String result="";
	    if(string==null || string.length()==0) return result;
	    char first = string.charAt(0);
	    if(Character.isUpperCase(first)) return string;
	    result = Character.toUpperCase(first) + string.substring(1);
	    return result;
	}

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
	                	boolean nz = false;
	            		for(int x=0; x<substring.length(); x++)
	            		{
	            			if(substring.charAt(x)!=string.charAt(a+x))
	            			{
	            				nz=true;
	            				break;
	            			}
	            		}
	            		if(!nz) return true;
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
			if(y!=0)
			{
				if(y%column==0) current+=1;
			}
		}
		
		return pieces;
	}
	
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

	public static void deleteRecursively(String location)
	{
		File file = new File(location);
		File[] list = file.listFiles();
		for(File f : list)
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
	public static boolean deleteFile(String location)
	{
		File file = new File(location);
		if( file.exists()) return file.delete();
		return false;
	}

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
			FileInputStream in;
			FileOutputStream out;
			try
			{
				in = new FileInputStream(from);
				out = new FileOutputStream(dest);
			}
			catch (FileNotFoundException e1)
			{
				e1.printStackTrace();
				return "file not found";
			}
			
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
			from.delete();
			
			if(OK_Status) return "_OK";
			else return "UNDEFINED";
		}			
	}
	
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

	
}
