/*
 * Reads one library image that sits at a base offset inside a larger file opened through
 * FileSystemClass. Open loads the header integers and starts a CatalogueClass over the index area.
 * The browse methods then keep a cached array of the current catalogue level's node attributes,
 * and each navigation call refreshes it. The Read* methods follow each node's Data number through
 * the content tables to a length-prefixed block, which they return as a location, a UTF-16LE
 * string, a short array or a copied file. Every method other than the constructor, Open, Close and
 * IsOpen assumes Open has succeeded.
 */
package com.alvonex.mylibrary.zuokufunc;

import com.alvonex.mylibrary.cataloguefunc.CatalogueClass;
import com.alvonex.mylibrary.cataloguefunc.CatalogueShowClass;
import com.alvonex.mylibrary.commonfunc.FileSystemClass;

import java.io.IOException;
import java.io.RandomAccessFile;

public class BaseLibClass
{
    /**
     * Status codes; the methods below return literal 0, 1, 4 and -1 rather than these names.
     */
    final public static int BASELIB_OK = (0);
    final public static int BASELIB_ERROR_NOT_OPEN =(1);
    final public static int BASELIB_ERROR_NO_FILE =(2);
    final public static int BASELIB_ERROR_NO_MEMORY =(3);
    final public static int BASELIB_ERROR =(4);

    /**
     * Header field offsets, added to BaseAddr; each field is a single int read with fs_readInt.
     */
    final public static int BL_ADDR_VERSION = (0);
    final public static int BL_ADDR_LANG = (4);
    final public static int BL_ADDR_CODE_TYPE = (8);

    final public static int BL_ADDR_MAX_CONTENT_NUM =(12);
    final public static int BL_ADDR_INDEX = (16);
    final public static int BL_ADDR_CONTENT_SUM =(20);
    final public static int BL_ADDR_CONTENT_FLAG =(24);
    final public static int BL_ADDR_CONTENT =(28);
    final public static int BL_ADDR_OTHER_INDEX =(152);

    final public static int BL_LEN_OTHER_INDEX =(32);
    final public static int BL_LEN_CONTENT =(64);

    final public static int BL_MAX_WORD_LEN=(2000);

    final public static int BL_END_ADDR =(512);

    /**
     * Walks the catalogue tree; it holds the current depth and path that the navigation methods
     * change.
     */
    CatalogueClass XHP_catalogue;
    /**
     * Set to 1 only after Open has read the whole header and the first level; 0 makes most getters
     * return 0, 1 or null.
     */
    int XHP_OpenFlag;
    FileSystemClass baselibfp;
    /**
     * Start of this library inside baselibfp; every address in the header and tables is relative
     * to it.
     */
    int BaseAddr;
    int VerNo;
    int Lang;
    int CodeType;
    int MaxContentNum;
    int WordFlagAddr;
    /**
     * Read straight after WordFlagAddr, so it comes from offset 28 (BL_ADDR_CONTENT) without its
     * own seek.
     */
    int WordAddr;
    int IndexAddr;

    /**
     * Number of valid entries in XHP_p_nodeattr for the current catalogue level.
     */
    int XHP_CurrMaxItem;
    /**
     * Sized once to the catalogue's maximum item count and overwritten on each level change, so
     * index checks should use XHP_CurrMaxItem, not the array length.
     */
    CatalogueClass.struCatalogueNodeAttr[] XHP_p_nodeattr;



    public BaseLibClass()
    {
        XHP_OpenFlag=0;
        XHP_catalogue=new  CatalogueClass();

    }
    /**
     * Seeks to each header field in turn; a catalogue Init failure or an IOException returns -1,
     * and success leaves the root level loaded into XHP_p_nodeattr.
     */
    public int Open(FileSystemClass xlibfp,int baseaddr)
    {
        int index;
        baselibfp=xlibfp;
        BaseAddr=baseaddr;



        try {
            index=BaseAddr+BL_ADDR_VERSION;
            baselibfp.fs_seek(index, FileSystemClass.FS_SEEK_SET);
            VerNo=baselibfp.fs_readInt();

            baselibfp.fs_seek(baseaddr + BL_ADDR_LANG, FileSystemClass.FS_SEEK_SET);
            Lang=baselibfp.fs_readInt();

            baselibfp.fs_seek(baseaddr + BL_ADDR_CODE_TYPE, FileSystemClass.FS_SEEK_SET);
            CodeType=baselibfp.fs_readInt();

            baselibfp.fs_seek(baseaddr + BL_ADDR_MAX_CONTENT_NUM, FileSystemClass.FS_SEEK_SET);
            MaxContentNum=baselibfp.fs_readInt();

            baselibfp.fs_seek(baseaddr + BL_ADDR_CONTENT_FLAG, FileSystemClass.FS_SEEK_SET);
            WordFlagAddr=baselibfp.fs_readInt();
            WordAddr=baselibfp.fs_readInt();

            baselibfp.fs_seek(baseaddr + BL_ADDR_INDEX, FileSystemClass.FS_SEEK_SET);
            IndexAddr=baselibfp.fs_readInt();

            // The index area is addressed relative to BaseAddr, like all other offsets.
            if (XHP_catalogue.Init(baselibfp,baseaddr + IndexAddr)!=0) {
                Close();
                return (-1);
            }
            XHP_p_nodeattr=new  CatalogueClass.struCatalogueNodeAttr[XHP_catalogue.GetMaxItem()];
            XHP_CurrMaxItem=XHP_catalogue.ReadCurrPathMaxDataNum();
            XHP_catalogue.ReadCurrPathAllData(XHP_p_nodeattr);
            XHP_OpenFlag=1;



        } catch (IOException e) {
            e.printStackTrace();
            return (-1);
        }

        return 0;
    }
    public int Close()
    {

        XHP_OpenFlag=0;
        return 0;
    }
    public int IsOpen()
    {
        return XHP_OpenFlag;
    }
    public int GetMaxDepth()
    {
        if (XHP_OpenFlag==0) return 0;
        return XHP_catalogue.GetMaxDepth();
    }
    public int GetCurrDepth()
    {
        if (XHP_OpenFlag==0) return 0;
        return XHP_catalogue.GetCurrDepth();
    }
    public int GetCurrItem()
    {
        if (XHP_OpenFlag==0) return 0;
        return XHP_catalogue.GetCurrItem();
    }
    public int GetMaxItem()
    {
        if (XHP_OpenFlag==0) return 0;
        return XHP_CurrMaxItem;
    }
    /**
     * Returns null when the library is closed or when index is past the current level's item
     * count.
     */
    public CatalogueClass.struCatalogueNodeAttr GetCurrItemData(int index)
    {
        if (XHP_OpenFlag==0) return null;
        if (index >= XHP_CurrMaxItem) return null;
        return XHP_p_nodeattr[index];
    }
    public int GetData(int index) {
        return XHP_p_nodeattr[index].Data;
    }

    /**
     * Returns 0 when the item has Flag 1, which GoNextPath treats as having a sub-level, 4 for a
     * leaf, and 1 when not open.
     */
    public int IsMuLu(int index) {
        if (XHP_OpenFlag==0) return 1;
        if (XHP_p_nodeattr[index].Flag==1) return 0;
        else return 4;
    }

    /**
     * Returns 4 as soon as any item on the current level has Flag 1, and 0 when none does.
     */
    public int NoNextMuLu() {
        int rc;
        int ret;
        if (XHP_OpenFlag==0) return 1;
        ret=0;
        for (rc=0; rc<(XHP_CurrMaxItem); rc++ ){
            if(XHP_p_nodeattr[rc].Flag==1) {
                ret=4;
                break;
            }
        }
        return ret;
    }

    /**
     * Descends into the item's sub-level and reloads the cached level only when its Flag is 1;
     * otherwise it returns 4. An IOException is printed and still returns 0.
     */
    public int GoNextPath(int index) {
        int rc = 0;
        int lastindex;
        if (XHP_OpenFlag == 0) return 1;
        try {
            if (XHP_p_nodeattr[index].Flag == 1) {
                lastindex = XHP_catalogue.GetCurrDepth();
                XHP_catalogue.GoNextPath(lastindex, index);
                XHP_CurrMaxItem = XHP_catalogue.ReadCurrPathMaxDataNum();
                XHP_catalogue.ReadCurrPathAllData(XHP_p_nodeattr);
            } else {
                rc = 4;
            }
        }
        catch (IOException e) {
        e.printStackTrace();
    }
        return rc;

    }

    /**
     * Returns 4 at depth 0 without moving, which lets GoRoot stop there.
     */
    public int GoPrePath() {
        int ret;
        if (XHP_OpenFlag==0) return 1;
        ret=0;
        try {
            if(XHP_catalogue.GetCurrDepth()>0) {
                XHP_catalogue.GoPrePath();
                XHP_CurrMaxItem=XHP_catalogue.ReadCurrPathMaxDataNum();
                XHP_catalogue.ReadCurrPathAllData(XHP_p_nodeattr);
            }
            else{
                ret=4;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * Steps up until GoPrePath returns non-zero, that is 4 at the root or 1 when not open.
     */
    public void GoRoot() {
        int rc;
        do{
            rc=GoPrePath();
        }while(rc==0);
    }
    /**
     * Returns the location of a block instead of its data: Addr points just past the 4-byte length
     * word and Len holds that word. A -1 offset table entry means the item has no such content.
     */
    public  CatalogueShowClass.struCatalogueShowContentInfo ReadContentInfo(int itemindex,int contentindex){
        int contentid;
        int tmpaddr;
        int contentlen;
        CatalogueClass.struCatalogueNodeAttr tmpnode=GetCurrItemData(itemindex);
        if (XHP_OpenFlag!=1) return null;
        if(tmpnode.Data>MaxContentNum) return null;
        if (contentindex>16) return null;

        CatalogueShowClass.struCatalogueShowContentInfo retval = new CatalogueShowClass.struCatalogueShowContentInfo();
        try {
            // content table entry -> per-item offset table -> length-prefixed content
            tmpaddr=BaseAddr+BL_ADDR_CONTENT + contentindex * 8;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
            contentid=baselibfp.fs_readInt();
            tmpaddr=BaseAddr+contentid+tmpnode.Data*4;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
            contentid=baselibfp.fs_readInt();
            if(contentid==-1) return null;
            tmpaddr=BaseAddr+contentid;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
            contentlen=baselibfp.fs_readInt();
            retval.fp=baselibfp;
            retval.Len=contentlen;
            retval.Addr=tmpaddr+4;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return retval;
    }
    /**
     * Copies contentlen shorts into buff and stores a 0 after them, so contentlen must be less
     * than buff.length. It returns 1 when the entry is 0 or negative (buff untouched) and after a
     * printed IOException; 0 means closed, out of range or too long.
     */
    public int ReadContent(int dataindex,int contentindex, short[] buff){
        int contentid;
        int tmpaddr;
        int contentlen;

        if (XHP_OpenFlag!=1) return 0;
        if (dataindex>MaxContentNum) return 0;
        if (contentindex>16) return 0;
        try {
            tmpaddr=BaseAddr+ BL_ADDR_CONTENT +contentindex*8;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
            contentid=baselibfp.fs_readInt();
            tmpaddr=BaseAddr+contentid+dataindex*4;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
            contentid=baselibfp.fs_readInt();
            if(contentid>0){
                tmpaddr=BaseAddr+contentid;
                baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
                contentlen=baselibfp.fs_readInt();
                if (contentlen<0 || contentlen>=buff.length) return 0;
                baselibfp.fs_readShort(buff,contentlen);
                buff[contentlen]=0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 1;
    }
    /**
     * Decodes up to 1999 UTF-16LE code units: a 4000-byte buffer gives (4000-2)/2 = 1999, so a
     * length of 1999 fills bytes 0..3997 and the terminator goes in 3998 and 3999.
     */
    public String ReadContentEx(int dataindex,int contentindex){
        String retval = null;
        int contentid;
        int tmpaddr;
        int contentlen;
        byte[] sbuffer= new byte[BL_MAX_WORD_LEN*2];

        if (XHP_OpenFlag!=1) return null;
        if (dataindex>MaxContentNum) return null;
        if (contentindex>16) return null;
        try {
            tmpaddr=BaseAddr+ BL_ADDR_CONTENT+contentindex *8;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);

            contentid=baselibfp.fs_readInt();
            tmpaddr=BaseAddr+contentid+dataindex*4;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);

            contentid=baselibfp.fs_readInt();
            if(contentid==-1) return null;
            tmpaddr=BaseAddr+contentid;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);

            contentlen=baselibfp.fs_readInt();
            if (contentlen<0 || contentlen>(sbuffer.length-2)/2) return null;
            baselibfp.fs_read(sbuffer,contentlen*2);
            sbuffer[contentlen*2]=0;
            sbuffer[contentlen*2+1]=0;
            // Only the contentlen*2 data bytes are decoded; the two zero bytes written above are
            // not part of the string.
            retval=new String(sbuffer, 0,contentlen*2, "UTF-16LE");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retval;

    }
    /**
     * Maps a position on the current catalogue level to its Data number.
     */
    public String ReadContentExByPosition(int itemindex,int contentindex){
        CatalogueClass.struCatalogueNodeAttr tmpnode=GetCurrItemData(itemindex);
        return ReadContentEx(tmpnode.Data,contentindex);
    }
    /**
     * Streams one block into the named file in 64 KB pieces, reading from the read position that
     * fs_readInt leaves just past the length word.
     */
    public int ReadContentToFile(int dataindex,int contentindex, String filename){
        int contentid;
        int tmpaddr;
        int contentlen;
        if (XHP_OpenFlag!=1) return 0;
        if (dataindex>MaxContentNum) return 0;
        if (contentindex>16) return 0;
        try {
            tmpaddr=BaseAddr+ BL_ADDR_CONTENT + contentindex * 8;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
            contentid=baselibfp.fs_readInt();
            tmpaddr=BaseAddr+contentid+dataindex*4;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
            contentid=baselibfp.fs_readInt();
            if(contentid==-1) return 0;
            tmpaddr=BaseAddr+contentid;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
            contentlen=baselibfp.fs_readInt();
            RandomAccessFile raf = new RandomAccessFile(filename, "rw");

            raf.setLength(contentlen);
            int buffersize=(1024*64);
            byte[] buff=new byte[buffersize];
            int copiedlen=0;
            while(copiedlen<contentlen)
            {
                // Example: contentlen 150000 copies 65536, then 65536, then the remaining 18928 in
                // the else branch; when a piece would end exactly at contentlen, the else branch
                // copies it.
                if((copiedlen + buffersize) < contentlen)
                {
                    baselibfp.fs_GetFileID().read(buff, 0, buffersize);
                    raf.write(buff, 0, buffersize);
                    copiedlen=copiedlen+buffersize;

                }
                else {
                    baselibfp.fs_GetFileID().read(buff, 0, contentlen-copiedlen);
                    raf.write(buff, 0, contentlen-copiedlen);
                    copiedlen=contentlen;

                }
            }
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 1;

    }
    /**
     * Returns the block's length word; 0 means closed, out of range or no entry, and an I/O
     * failure yields 1.
     */
    public int ReadContentSize(int itemindex,int contentindex){
        int contentid;
        int tmpaddr;
        int contentlen;
        CatalogueClass.struCatalogueNodeAttr tmpnode=GetCurrItemData(itemindex);
        if (XHP_OpenFlag!=1) return 0;
        if (tmpnode.Data>MaxContentNum) return 0;
        if (contentindex>16) return 0;
        try {
            tmpaddr=BaseAddr+ BL_ADDR_CONTENT + contentindex * 8;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
            contentid=baselibfp.fs_readInt();
            tmpaddr=BaseAddr+contentid+tmpnode.Data*4;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
            contentid=baselibfp.fs_readInt();
            if(contentid==-1) return 0;
            tmpaddr=BaseAddr+contentid;
            baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
            contentlen=baselibfp.fs_readInt();
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        }
        return contentlen;
    }
    /**
     * Writes several blocks of the same content type back to back. dataindex is a list ended by
     * -1, and only dataindex[0] is compared with MaxContentNum.
     */
    public int ReadContentToFile(int[] dataindex,int contentindex, String filename){
        int contentid;
        int tmpaddr;

        int contentlen;
        int oldlen;
        oldlen=0;

        if (XHP_OpenFlag!=1) return 0;
        if (dataindex[0]>MaxContentNum) return 0;
        if (contentindex>16) return 0;



        int k=0;
        try {
            RandomAccessFile raf = new RandomAccessFile(filename, "rw");
            // The target file is truncated first and then extended by each block's length before
            // that block is appended.
            raf.setLength(0);

            // the list of data indexes is terminated by -1
            while(dataindex[k]!=-1){
                tmpaddr=BaseAddr+ BL_ADDR_CONTENT+contentindex*8;
                baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
                contentid=baselibfp.fs_readInt();

                tmpaddr=BaseAddr+contentid+dataindex[k]*4;
                baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
                contentid=baselibfp.fs_readInt();
                // A missing entry ends the call with 0, leaving the earlier blocks written.
                if(contentid==-1) return 0;
                tmpaddr=BaseAddr+contentid;
                baselibfp.fs_seek(tmpaddr,FileSystemClass.FS_SEEK_SET);
                contentlen=baselibfp.fs_readInt();
                oldlen=oldlen+contentlen;

                raf.setLength(oldlen);

                int buffersize=(1024*64);
                byte[] buff=new byte[buffersize];
                int copiedlen=0;


                while(copiedlen<contentlen)
                {
                    if((copiedlen + buffersize) < contentlen)
                    {
                        baselibfp.fs_GetFileID().read(buff, 0, buffersize);
                        raf.write(buff, 0, buffersize);
                        copiedlen=copiedlen+buffersize;

                    }
                    else {
                        baselibfp.fs_GetFileID().read(buff, 0, contentlen-copiedlen);
                        raf.write(buff, 0, contentlen-copiedlen);
                        copiedlen=contentlen;

                    }
                }
                k++;

            }

            raf.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }


        return 1;
    }
    /**
     * Same as ReadContentToFile for the item's Data number at this position on the current level.
     */
    public int ReadContentToFileByPosition(int itemindex,int contentindex, String filename)
    {
        CatalogueClass.struCatalogueNodeAttr tmpnode=GetCurrItemData(itemindex);
        return ReadContentToFile(tmpnode.Data,contentindex,filename);
    }
    public int  MakeBaseLib(String filename,String basename,int lang,int codetype,int verno,int[] indexveraddr,int maxcontent){
        return 0;
    }
}
