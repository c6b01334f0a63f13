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

    /**
     * Each entry is named after the file name alone, without its directories: "/a/b/c.txt" becomes
     * "c.txt". Two inputs with the same name give a duplicate entry, which ZipOutputStream rejects
     * with an exception.
     */
    public void zipFiles(String[] filePaths, String zipPath) throws Exception
    {

        FileOutputStream fileOut = new FileOutputStream(zipPath);
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(fileOut));
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            for (int i = 0; i < filePaths.length; i++)
            {
                FileInputStream fileIn = new FileInputStream(filePaths[i]);
                BufferedInputStream bufferedIn = new BufferedInputStream(fileIn, BUFFER_SIZE);
                try {
                    zipOut.putNextEntry(new ZipEntry(filePaths[i].substring(filePaths[i].lastIndexOf("/") + 1)));
                    int count = 0;
                    while ((count = bufferedIn.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        zipOut.write(buffer, 0, count);
                    }
                } finally {
                    bufferedIn.close();
                }
            }
        } finally {
            // Closing the zip stream writes the archive's central directory and closes the file
            // stream beneath it.
            zipOut.close();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator keeps "/d/out" from
     * matching "/d/outside/x". Entry "../x" under "/d/out/" resolves to "/d/x" and fails.
     */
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

    /**
     * destDir must end with a separator, since paths are built by plain concatenation. Entries
     * resolving outside destDir are skipped. Returns their names, or null when none were skipped.
     */
    public String[] unzipFile(String zipPath, String destDir) throws Exception
    {
        ensureDirectory(destDir);

        FileInputStream fileIn = new FileInputStream(zipPath);
        ZipInputStream zipIn = new ZipInputStream(fileIn);
        ZipEntry entry = null;
        AdUtils.PageItem skippedNames = null;
        try {
            while ((entry = zipIn.getNextEntry()) != null) {


                if(!entry.isDirectory()){//It's not directory
                    if(!isInsideDirectory(destDir, entry.getName())){
                        if (skippedNames==null){
                            skippedNames=new AdUtils.PageItem();
                        }
                        // Entry resolves outside the target directory: record its name and skip it
                        if (skippedNames!=null){
                            skippedNames.add(entry.getName());
                        }
                        continue;
                    }
                    // Parent directories are created here because a file entry may come before, or
                    // without, its directory entry.
                    ensureDirectory(new File(destDir + entry.getName()).getParent());
                    FileOutputStream fileOut =
                            new FileOutputStream(destDir + entry.getName());
                    byte[] buffer = new byte[100000];
                    int count = 0;
                    try {
                        while (((count = zipIn.read(buffer)) != -1))
                        {
                            fileOut.write(buffer, 0, count);
                        }
                        zipIn.closeEntry();
                    } finally {
                        fileOut.close();
                    }
                }else{//Directory
                    if(!isInsideDirectory(destDir, entry.getName())){
                        if (skippedNames==null){
                            skippedNames=new AdUtils.PageItem();
                        }
                        skippedNames.add(entry.getName());
                        continue;
                    }
                    ensureDirectory(destDir + entry.getName());
                }
            }
        } finally {
            zipIn.close();
        }

        if (skippedNames!=null){
            return skippedNames.compactedCopy();
        }
        return null;
    }
}
