/*
 * Wraps one RandomAccessFile, held in XHP_file, behind C-style calls that return status codes.
 * fs_open sets the handle and fs_close clears it. Every other call checks the handle first and
 * does nothing, or returns 0 or null, when no file is open. Multi-byte values are read and written
 * little-endian. File lengths and positions are cast to int.
 */
package com.alvonex.mylibrary.commonfunc;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

//--------------------------------------------------------------------------------------------------------------
// The  FileSystemClass class establish some interface to operate the file system
//--------------------------------------------------------------------------------------------------------------
public class FileSystemClass {
    int XHP_OpenFlag = 0;
    /**
     * The only handle the class uses. Null means no file is open, and each method tests it before
     * touching the file.
     */
    RandomAccessFile XHP_file = null;

    public static final int FILESYSTEM_OK = 0;
    public static final int FILESYSTEM_ERROR = 1;

    /**
     * Returns FILESYSTEM_OK (0) when a file is open, so callers test the result against nonzero to
     * detect a closed file.
     */
    public int fs_isopen() {
        if (XHP_file != null)   return FILESYSTEM_OK;
        else     return FILESYSTEM_ERROR;
    }
    public RandomAccessFile fs_GetFileID() {
        return XHP_file;
    }

    public static final int FS_OPENMODE_READ = 0;
    public static final int FS_OPENMODE_WRITE = 1;
    public static final int FS_OPENMODE_RDWR = 2;
    /**
     * Mode mapping: READ gives "r", WRITE gives "rw", and RDWR gives "rwd" (read-write with
     * content written synchronously). Any other value falls back to "r".
     */
    public int fs_open(String filename, int openmode) {

        String ss = "r";
        if (openmode == FS_OPENMODE_WRITE)       ss = "rw";
        else if (openmode == FS_OPENMODE_RDWR)        ss = "rwd";

        try {
            XHP_file = new RandomAccessFile(filename, ss);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the constructor throws, the assignment above never happens. Without this line a
            // handle left from an earlier open would survive, and the method would report success.
            XHP_file = null;
        }
        if (XHP_file == null)  return FILESYSTEM_ERROR;
        else       return FILESYSTEM_OK;
    }
    /**
     * Clearing the field after close makes later calls act as if no file were open. A second
     * fs_close is then a no-op, and the result is always 0.
     */
    public int fs_close() throws IOException {
        if (XHP_file != null) {
            XHP_file.close();
            XHP_file = null;
        }
        return 0;
    }

    public static final int FS_SEEK_SET = 0;
    public static final int FS_SEEK_CUR = 1;
    public static final int FS_SEEK_END = 2;
    /**
     * With FS_SEEK_END the offset counts back from the end (length 100, offset 10 gives position
     * 90). FS_SEEK_CUR adds the current pointer. Any other value is taken as an absolute position.
     */
    public void fs_seek(int offset, int fromwhere) throws IOException {
        if (XHP_file == null)           return;
        int fpos = offset;
        if (fromwhere == FS_SEEK_END) {
            fpos = (int) XHP_file.length() - offset;
        } else {
            if (fromwhere == FS_SEEK_CUR) {
                fpos += (int) XHP_file.getFilePointer();
            }
        }
        XHP_file.seek(fpos);
    }
    public void fs_rewind() throws IOException {
        if (XHP_file == null)            return;
        fs_seek(0, FS_SEEK_SET);
    }

    public int fs_tell() throws IOException {
        if (XHP_file == null)           return 0;
        return (int) XHP_file.getFilePointer();
    }

    public int fs_filelength() throws IOException {
        if (XHP_file == null)           return 0;
        return (int) XHP_file.length();
    }

    public void fs_setLength(long newLength) throws IOException {
        if (XHP_file == null)           return;
        XHP_file.setLength(newLength);
    }

    /**
     * Passes through RandomAccessFile.read, so the result is the number of bytes read, or -1 at
     * end of file. len must not exceed b.length.
     */
    public int fs_read(byte[] b, int len) throws IOException {
        if (XHP_file == null)           return 0;
        return XHP_file.read(b, 0, len);
    }

    /**
     * Reads len*2 bytes and joins each pair low byte first: bytes 0x34, 0x12 give 0x1234. The loop
     * always fills len entries. Pairs past a short read stay zero from the new buffer. The return
     * value counts bytes, not shorts.
     */
    public int fs_readShort(short[] b, int len) throws IOException {
        if (XHP_file == null)           return 0;
        byte[] bb = new byte[len*2];
        int cnt = XHP_file.read(bb, 0, len*2);
        int i = 0;
        int j = 0;
        int xTmp;
        while (i< len)    {
            // The mask drops sign extension from the byte: 0x80 shifted left 8 is 0xFFFF8000 as an
            // int, and it becomes 0x8000.
            xTmp = (bb[j + 1] << 8) & 0xff00;
            b[i] = (short)(xTmp | (bb[j] & 0x00ff));
            j += 2;
            i++;
        }
        return cnt;
    }

    /**
     * Reads four bytes least significant first: bytes 01 02 03 04 give 0x04030201. Each byte is
     * masked into its own lane, so sign extension cannot spill into higher bits. readByte throws
     * EOFException at end of file.
     */
    public int fs_readInt() throws IOException {
        if (XHP_file == null)   return 0;
        int ch4 = XHP_file.readByte() & 0x000000ff;
        int ch3 = XHP_file.readByte() << 8;
        ch3 &= 0x0000ff00;
        int ch2 = XHP_file.readByte() << 16;
        ch2 &= 0x00ff0000;
        int ch1 = XHP_file.readByte() << 24;
        ch1 &= 0xff000000;
        return (ch1 | ch2 | ch3 | ch4);
    }

    /**
     * Same little-endian scheme for two bytes: 0xFF, 0x7F gives 0x7FFF.
     */
    public short fs_readShort() throws IOException {
        if (XHP_file == null)  return 0;
        int ch2 = XHP_file.readByte() & 0x000000ff;
        int ch1 = XHP_file.readByte() << 8;
        ch1 &= 0x0000ff00;
        return (short)(ch1 | ch2);
    }

    public byte fs_readByte() throws IOException {
        if (XHP_file == null)    return 0;
        return XHP_file.readByte();
    }

    public char fs_getc() throws IOException {
        if (XHP_file == null)    return 0;
        return (char)(fs_readByte() & 0xff);
    }

    public short fs_getwc() throws IOException {
        if (XHP_file == null)    return 0;
        return fs_readShort();
    }

    /**
     * RandomAccessFile.readLine turns each byte into one char. It stops at \n, \r or \r\n, and
     * returns null at end of file.
     */
    public String fs_gets() throws IOException {
        if (XHP_file == null)    return null;
        return XHP_file.readLine();
    }

    /**
     * Reads exactly like fs_gets: one char per byte, not two-byte units.
     */
    public String fs_getws() throws IOException {
        if (XHP_file == null)    return null;
        return XHP_file.readLine();
    }

    /**
     * Returns len on success. A failed write throws instead of returning a smaller count.
     */
    public int fs_write(byte[] b, int len) throws IOException {
        if (XHP_file == null)    return 0;
        XHP_file.write(b, 0, len);
        return len;
    }

    public int fs_writeInt(int i) throws IOException {
        if (XHP_file == null)    return 0;
        // Little-endian, as fs_readInt reads it.
        XHP_file.writeInt(Integer.reverseBytes(i));
        // 1 is the count of values written. 0 means no file was open.
        return 1;
    }

    public int fs_writeShort(short s) throws IOException {
        if (XHP_file == null)    return 0;
        // Little-endian, as fs_readShort reads it.
        XHP_file.writeShort(Short.reverseBytes(s));
        return 1;
    }

    public int fs_writeByte(byte b) throws IOException {
        if (XHP_file == null)   return 0;
        XHP_file.writeByte(b);
        return 1;
    }

    /**
     * The cast keeps only the low eight bits of the char.
     */
    public int fs_putc(char c) throws IOException {
        if (XHP_file == null)   return 0;
        return fs_writeByte((byte) c);
    }

    public int fs_putwc(short n) throws IOException {
        if (XHP_file == null)   return 0;
        return fs_writeShort(n);
    }

    public int fs_puts(char[] s) throws IOException {
        if (XHP_file == null)   return 0;
        return 1;
    }

    public int fs_putws(short[] n) throws IOException {
        if (XHP_file == null)   return 0;
        return 1;
    }
}
