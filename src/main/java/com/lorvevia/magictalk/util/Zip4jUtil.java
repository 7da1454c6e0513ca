/*
 * Wraps zip4j to create and extract archives, which may be password protected. Compression opens
 * the target ZipFile with a charset from StringDecryptor and uses DEFLATE at normal level. It adds
 * the source as a folder or as a single file. Extraction checks that the archive is valid, applies
 * the password only to encrypted archives, then extracts everything. Both methods return false
 * only for a ZipException. Empty paths throw IllegalStateException, which these catch blocks do
 * not handle, so it reaches the caller.
 */
package com.lorvevia.magictalk.util;

import android.text.TextUtils;

import app.StringDecryptor;

import java.io.File;
import java.nio.charset.Charset;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class Zip4jUtil {

    /**
     * 压缩文件
     * @param sourcePath 需要压缩的目录或文件
     * @param zipPath 压缩后的文件
     * @param password 密码
     * @return 是否成功
     */
    public static boolean compressZip4j(String sourcePath, String zipPath, String password) {
        try {
            if(TextUtils.isEmpty(sourcePath)) {
                throw new IllegalStateException(StringDecryptor.decrypt(""));
            }

            if(TextUtils.isEmpty(zipPath)) {
                throw new IllegalStateException(StringDecryptor.decrypt(""));
            }


            File sourceFile = new File(sourcePath);
            File destinationFile = new File(zipPath);

            ZipFile zipFile = new ZipFile(destinationFile);
            // The charset decides how entry names are encoded, so the same charset is set again
            // when extracting.
            zipFile.setCharset(Charset.forName(StringDecryptor.decrypt("")));

            ZipParameters zipParameters = new ZipParameters();
            zipParameters.setCompressionMethod(CompressionMethod.DEFLATE);
            zipParameters.setCompressionLevel(CompressionLevel.NORMAL);

            // A non-empty password both sets the archive key and marks every added entry for
            // ZIP_STANDARD encryption. An empty or null password leaves entries unencrypted.
            if(!TextUtils.isEmpty(password)) {
                zipFile.setPassword(password.toCharArray());
                zipParameters.setEncryptFiles(true);
                zipParameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
            }

            // A directory is added through addFolder together with its contents; anything else
            // goes through addFile as one entry.
            if(sourceFile.isDirectory()) {
                zipFile.addFolder(sourceFile, zipParameters);
            } else {
                zipFile.addFile(sourceFile, zipParameters);
            }
        } catch (ZipException e) {
            return false;
        }

        return true;
    }

    /**
     * 解压文件
     * @param zipPath 需要解压的文件
     * @param destinationPath 解压文件的目标目录
     * @param password 密码
     */
    public static boolean uncompressZip4j(String zipPath, String destinationPath, String password) {
        try {
            if(TextUtils.isEmpty(destinationPath)) {
                throw new IllegalStateException(StringDecryptor.decrypt(""));
            }

            if(TextUtils.isEmpty(zipPath)) {
                throw new IllegalStateException(StringDecryptor.decrypt(""));
            }

            File zipSourceFile = new File(zipPath);
            File destinationFile = new File(destinationPath);

            ZipFile zipFile = new ZipFile(zipSourceFile);
            zipFile.setCharset(Charset.forName(StringDecryptor.decrypt("")));

            // An archive that is not valid is reported as a ZipException, so the method returns
            // false instead of extracting.
            if(!zipFile.isValidZipFile()) {
                throw new ZipException(StringDecryptor.decrypt(""));
            } else if(destinationFile.isDirectory() && !destinationFile.exists()) {
                destinationFile.mkdir();
            }

            // The password is only applied when the archive reports encryption; for plain archives
            // the argument is ignored.
            if(zipFile.isEncrypted()) {
                zipFile.setPassword(password.toCharArray());
            }

            zipFile.extractAll(destinationPath);
            return true;
        } catch (ZipException e) {
            return false;
        }
    }

}
