package com.jalbevex.acupuncturepointswithsymptom;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipExtractor {
    private static final int BUFFER_SIZE = 80000;
    private static final int SMALL_BUFFER_SIZE = 2048;
    private static final int POOL_SIZE = 8;

    public void zipFiles(String[] paramArrayOfString, String paramString) throws Exception
    {

        FileOutputStream localFileOutputStream = new FileOutputStream(paramString);
        ZipOutputStream localZipOutputStream = new ZipOutputStream(new BufferedOutputStream(localFileOutputStream));
        byte[] arrayOfByte = new byte[BUFFER_SIZE];
        try {
            for (int i = 0; i < paramArrayOfString.length; i++)
            {
                FileInputStream localFileInputStream = new FileInputStream(paramArrayOfString[i]);
                BufferedInputStream localBufferedInputStream = new BufferedInputStream(localFileInputStream, BUFFER_SIZE);
                try {
                    localZipOutputStream.putNextEntry(new ZipEntry(paramArrayOfString[i].substring(paramArrayOfString[i].lastIndexOf("/") + 1)));
                    int j = 0;
                    while ((j = localBufferedInputStream.read(arrayOfByte, 0, BUFFER_SIZE)) != -1) {
                        localZipOutputStream.write(arrayOfByte, 0, j);
                    }
                } finally {
                    localBufferedInputStream.close();
                }
            }
        } finally {
            localZipOutputStream.close();
        }
    }

    private boolean isInsideDirectory(String rootPath, String entryName) throws Exception{
        String basePath = new File(rootPath).getCanonicalPath();
        if (!basePath.endsWith(File.separator)){
            basePath = basePath + File.separator;
        }
        String targetPath = new File(rootPath + entryName).getCanonicalPath();
        return targetPath.startsWith(basePath);
    }

    private void ensureDirectory(String rootPath) throws Exception{
        File dst = new File(rootPath);
        if(!dst.isDirectory()){
            dst.mkdirs();
        }
    }

    public String[] unzipFile(String paramString1, String paramString2) throws Exception
    {
        ensureDirectory(paramString2);

        FileInputStream localFileInputStream = new FileInputStream(paramString1);
        ZipInputStream localZipInputStream = new ZipInputStream(localFileInputStream);
        ZipEntry localZipEntry = null;
        AdUtils.PageItem localStringList = null;
        try {
            while ((localZipEntry = localZipInputStream.getNextEntry()) != null) {


                if(!localZipEntry.isDirectory()){//It's not directory
                    if(!isInsideDirectory(paramString2, localZipEntry.getName())){
                        if (localStringList==null){
                            localStringList=new AdUtils.PageItem();
                        }
                        // Entry resolves outside the target directory: record its name and skip it
                        if (localStringList!=null){
                            localStringList.add(localZipEntry.getName());
                        }
                        continue;
                    }
                    ensureDirectory(new File(paramString2 + localZipEntry.getName()).getParent());
                    FileOutputStream localFileOutputStream =
                            new FileOutputStream(paramString2 + localZipEntry.getName());
                    byte[] arrayOfByte = new byte[100000];
                    int i = 0;
                    try {
                        while (((i = localZipInputStream.read(arrayOfByte)) != -1))
                        {
                            localFileOutputStream.write(arrayOfByte, 0, i);
                        }
                        localZipInputStream.closeEntry();
                    } finally {
                        localFileOutputStream.close();
                    }
                }else{//Directory
                    if(!isInsideDirectory(paramString2, localZipEntry.getName())){
                        if (localStringList==null){
                            localStringList=new AdUtils.PageItem();
                        }
                        localStringList.add(localZipEntry.getName());
                        continue;
                    }
                    ensureDirectory(paramString2 + localZipEntry.getName());
                }
            }
        } finally {
            localZipInputStream.close();
        }

        if (localStringList!=null){
            return localStringList.compactedCopy();
        }
        return null;
    }
}
