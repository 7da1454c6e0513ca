/*
 * Describes one audio book that ORMLite stores in the AudioBook table and that can be passed as
 * Serializable; is_vip has no DatabaseField, so it is never stored. check reports whether both zip
 * and zip_md5 are set. The path helpers build paths under a StorageUtils directory from zip_md5,
 * so they return null until that hash is known.
 */
package com.lorvevia.magictalk.data

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.lorvevia.magictalk.util.StorageUtils
import app.AppContext
import app.StringDecryptor
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.io.Serializable

@DatabaseTable(tableName = "AudioBook")
data class AudioBookModel(
    @DatabaseField(id = true, index = true, unique = true)
    val id: Int = 0,
    @DatabaseField
    val title: String? = null,
    @DatabaseField
    val thumb: String? = null,
    @DatabaseField
    val zip: String? = null,
    @DatabaseField
    val zip_md5: String? = null,
    val is_vip: Int = 0,
) : Serializable {

    fun check(): Boolean {
        return !zip.isNullOrEmpty() && !zip_md5.isNullOrEmpty()
    }

    /**
     * Only id, zip and zip_md5 decide equality, so copies that differ in title, thumb or is_vip
     * still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AudioBookModel
        if (id != other.id) return false
        if (zip != other.zip) return false
        if (zip_md5 != other.zip_md5) return false
        return true
    }

    fun getDirPath(): String? {
        return zip_md5?.let {
            StorageUtils.getFileDirectory(AppContext.getApplication(), StringDecryptor.decrypt("")) +
                    File.separator + zip_md5
        }
    }

    /**
     * Unlike getDirPath, this path adds the extension that getFileExtension takes from zip.
     */
    fun getZipPath(): String? {
        return zip_md5?.let {
            StorageUtils.getFileDirectory(AppContext.getApplication(), StringDecryptor.decrypt("")) +
                    File.separator + it + getFileExtension()
        }
    }

    /**
     * A zip with no extension gives an empty string, so the zip path is then just the hash;
     * otherwise a decrypted string comes before the extension.
     */
    fun getFileExtension(): String {
        val extension = FileUtils.getFileExtension(zip)
        return if (extension.isEmpty()) "" else StringDecryptor.decrypt("") + extension
    }
}
