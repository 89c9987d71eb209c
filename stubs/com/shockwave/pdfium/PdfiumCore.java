package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PDF renderer, whose native libraries load on Android alone. It reads the real
 * file with PDFBox: page count, page sizes, the document info and the outline. There is no
 * rasteriser here, so renderPageBitmap draws nothing, and pages carry no links. Only what the PDF
 * viewer calls on its fromAsset path is here.
 */
public class PdfiumCore {
    private final int mCurrentDpi;
    private final Map<PdfDocument, PDDocument> mDocuments = new HashMap<>();

    public PdfiumCore(Context ctx) {
        mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    public synchronized PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // The descriptor stays open while the document is: closeDocument closes it.
        byte[] data = new FileInputStream(fd.getFileDescriptor()).readAllBytes();
        PdfDocument document = new PdfDocument();
        document.parcelFileDescriptor = fd;
        mDocuments.put(document, Loader.loadPDF(data, password));
        return document;
    }

    public synchronized int getPageCount(PdfDocument doc) {
        return mDocuments.get(doc).getNumberOfPages();
    }

    public synchronized long openPage(PdfDocument doc, int pageIndex) {
        mDocuments.get(doc).getPage(pageIndex);
        doc.mNativePagesPtr.put(pageIndex, (long) pageIndex);
        return pageIndex;
    }

    /**
     * The page's size in pixels at the screen's density, turned as the page is shown.
     */
    public synchronized Size getPageSize(PdfDocument doc, int index) {
        PDPage page = mDocuments.get(doc).getPage(index);
        PDRectangle box = page.getCropBox();
        int width = (int) (box.getWidth() * mCurrentDpi / 72);
        int height = (int) (box.getHeight() * mCurrentDpi / 72);
        return page.getRotation() % 180 == 0 ? new Size(width, height) : new Size(height, width);
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY,
                                 boolean renderAnnot) {
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    /**
     * Maps a rectangle in page points (origin at the bottom left) to the device rectangle that the
     * page is drawn into at (startX, startY) with the given size.
     */
    public synchronized RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY,
                                              int sizeX, int sizeY, int rotate, RectF coords) {
        PDRectangle box = mDocuments.get(doc).getPage(pageIndex).getCropBox();
        float scaleX = sizeX / box.getWidth();
        float scaleY = sizeY / box.getHeight();
        return new RectF(startX + coords.left * scaleX, startY + (box.getHeight() - coords.top) * scaleY,
                startX + coords.right * scaleX, startY + (box.getHeight() - coords.bottom) * scaleY);
    }

    public synchronized PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        PDDocumentInformation info = mDocuments.get(doc).getDocumentInformation();
        PdfDocument.Meta meta = new PdfDocument.Meta();
        meta.title = info.getTitle();
        meta.author = info.getAuthor();
        meta.subject = info.getSubject();
        meta.keywords = info.getKeywords();
        meta.creator = info.getCreator();
        meta.producer = info.getProducer();
        meta.creationDate = info.getCOSObject().getString(COSName.CREATION_DATE);
        meta.modDate = info.getCOSObject().getString(COSName.MOD_DATE);
        return meta;
    }

    public synchronized List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        List<PdfDocument.Bookmark> topLevel = new ArrayList<>();
        PDDocument document = mDocuments.get(doc);
        PDDocumentOutline outline = document.getDocumentCatalog().getDocumentOutline();
        if (outline != null) {
            try {
                addBookmarks(topLevel, outline.children(), document);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return topLevel;
    }

    private void addBookmarks(List<PdfDocument.Bookmark> tree, Iterable<PDOutlineItem> items, PDDocument document) throws IOException {
        for (PDOutlineItem item : items) {
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            bookmark.title = item.getTitle();
            PDPage page = item.findDestinationPage(document);
            bookmark.pageIdx = page == null ? -1 : document.getPages().indexOf(page);
            addBookmarks(bookmark.getChildren(), item.children(), document);
            tree.add(bookmark);
        }
    }

    public synchronized void closeDocument(PdfDocument doc) {
        try {
            mDocuments.remove(doc).close();
            doc.parcelFileDescriptor.close();
        } catch (IOException e) {
            // Nothing is left to release.
        }
    }
}
