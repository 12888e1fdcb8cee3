/*
 * Reads a directory of sub-libraries stored at a base offset in a shared file and either reports
 * where a sub-library lies or copies its bytes into a separate file. The directory holds 8-byte
 * entries that begin 4 bytes after BaseAddr, and each entry holds a length and then an offset
 * relative to BaseAddr. Open only records the file and base address, so the two lookup methods
 * need it to be called first.
 */
package com.alvonex.mylibrary.zuokufunc;

import com.alvonex.mylibrary.commonfunc.FileSystemClass;

import java.io.IOException;
import java.io.RandomAccessFile;

public class LinkLibClass
{
    public static class struLinkLibContentInfo {
        public FileSystemClass fp;
        public int Addr;
        public int Len;
    }

    FileSystemClass baselibfp;
    int BaseAddr;
    int XHP_OpenFlag;


    public LinkLibClass()
    {
        XHP_OpenFlag=0;
    }
    public  int Open(FileSystemClass xlibfp,int baseaddr)
    {
        baselibfp=xlibfp;
        BaseAddr=baseaddr;
        return 0;
    }
    /**
     * Example: BaseAddr 500 and index 3 read the length at 528 and the offset at 532; the returned
     * Addr is 500 plus that offset. On IOException the fields that were not yet set stay at their
     * defaults.
     */
    public struLinkLibContentInfo GetSubLibAddr(int subinlibindex)
    {
        int addr;
        int len;
        struLinkLibContentInfo retval = new struLinkLibContentInfo();

        try {
            baselibfp.fs_seek(BaseAddr + subinlibindex * 8+4,FileSystemClass.FS_SEEK_SET);
            len=baselibfp.fs_readInt();
            baselibfp.fs_seek(BaseAddr + subinlibindex * 8+8,FileSystemClass.FS_SEEK_SET);
            addr=baselibfp.fs_readInt();
            addr=BaseAddr+addr;
            retval.fp=baselibfp;
            retval.Len=len;
            retval.Addr=addr;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retval;

    }
    /**
     * Copies the sub-library's len bytes into the named file in 64 KB pieces, starting at its
     * absolute address. It returns true only when every piece has been written and the file is
     * closed.
     */
    public boolean GetSubLibFile(int subinlibindex,String subinlibname)
    {
        int addr;
        int len;
        boolean rc;
        rc=false;
        int buffersize=(1024*64);

        try {
            baselibfp.fs_seek(BaseAddr + subinlibindex * 8+4,FileSystemClass.FS_SEEK_SET);
            len=baselibfp.fs_readInt();
            baselibfp.fs_seek(BaseAddr + subinlibindex * 8+8,FileSystemClass.FS_SEEK_SET);
            addr=baselibfp.fs_readInt();
            addr=BaseAddr+addr;

            baselibfp.fs_seek(addr,FileSystemClass.FS_SEEK_SET);
            RandomAccessFile raf = new RandomAccessFile(subinlibname, "rw");

            raf.setLength(len);
            byte[] buff=new byte[buffersize];
            int copiedlen=0;
            while(copiedlen<len)
            {
                if((copiedlen + buffersize) < len)
                {
                    baselibfp.fs_GetFileID().read(buff, 0, buffersize);
                    raf.write(buff, 0, buffersize);
                    copiedlen=copiedlen+buffersize;

                }
                else {
                    baselibfp.fs_GetFileID().read(buff, 0, len-copiedlen);
                    raf.write(buff, 0, len-copiedlen);
                    copiedlen=len;

                }
            }
            raf.close();
            rc=true;
        } catch (IOException e) {

            e.printStackTrace();
        }

        return  rc;

    }
    public int Close()
    {
        return 0;
    }
}
