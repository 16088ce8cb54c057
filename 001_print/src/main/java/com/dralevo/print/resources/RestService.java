/*
 * REST controller under /printer that reports that the service is up and prints PDFs sent to it on
 * the machine's default printer. printFile accepts raw bytes or base64 text, and print renders the
 * PDF through PDFBox's PDFPrintable with a PrinterJob. The paper and scaling settings for each job
 * come from PrinterConfig, read from the environment at print time. print0 sends the PDF bytes
 * straight to the print service instead, and generateImagesFromPDF turns each page into an encoded
 * image.
 */
package com.dralevo.print.resources;

import com.dralevo.print.component.PropertyService;
import com.dralevo.print.pojo.WsReponse;
import com.dralevo.print.pojo.WsRequest;

import jakarta.annotation.PostConstruct;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.Sides;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPrintable;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.tools.imageio.ImageIOUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/printer")
public class RestService {
    @Autowired
    private Environment environment;
    @Autowired
    private PropertyService propertyService;
    private final Logger logger = LoggerFactory.getLogger(RestService.class);

    @PostConstruct
    public void init() {
    }


    /**
     * Returns a fixed "Running" status with a success result; it performs no check of the printer.
     */
    @GetMapping(path = "/status")
    @CrossOrigin(originPatterns = "*")
    public WsReponse status() {
        WsReponse wr = new WsReponse();
        wr.setServerStatus("Running");

        wr.setRequestResult(WsReponse.RESULT_STATUS_SUCCESS);


        return wr;
    }

    @PostMapping(path = "/print")
    @CrossOrigin(originPatterns = "*")
    public WsReponse printFile(@RequestBody WsRequest request) {
        logger.info("New request received");
        WsReponse resp = new WsReponse();
        // The result starts as FAILED and switches to OK only after print returns normally, so any
        // print exception yields FAILED with HTTP success.
        resp.setRequestResult(WsReponse.RESULT_STATUS_FAILED);
        byte[] data = request.getData();
        // Raw bytes take precedence over base64. Decoding runs outside the try block, so a missing
        // or malformed base64 value surfaces as an exception rather than a FAILED response.
        if (data == null) {
            data = Base64.getDecoder().decode(request.getBase64());
        }
        try {

            print(data);

            resp.setRequestResult(WsReponse.RESULT_STATUS_SUCCESS);
        } catch (Exception ee) {
            // The message is null, so the log entry carries only the exception and its stack
            // trace.
            logger.error(null, ee);
        }
        return resp;
    }

    private void print(byte[] data) throws IOException, PrinterException {
        // The millisecond timestamp keeps job names distinct between requests in the printer
        // queue.
        String jobName = "invoice-"+System.currentTimeMillis();
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        aset.add(new Copies(1));
        aset.add(Sides.ONE_SIDED);
        aset.add(PrintQuality.HIGH);
        aset.add(new JobName(jobName, null));
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        PDDocument document = PDDocument.load(data);
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintService(service);
        job.setJobName(jobName);
        // Read per job so the latest values from the reloaded configuration file apply.
        PrinterConfig printerConfig = PrinterConfig.from(environment);

        if (printerConfig.isUsePageFormat()) {
            Paper paper = new Paper();
            paper.setSize(printerConfig.getPaperWidth(), printerConfig.getPaperHeight());
            // Without this, Paper keeps its default imageable area, which setSize does not adjust.
            if (printerConfig.isUseImageableArea()) {
                paper.setImageableArea(printerConfig.getImageableAreaX()
                        , printerConfig.getImageableAreaY()
                        , printerConfig.getImageableAreaWidth()
                        , printerConfig.getImageableAreaHeight());
            }
            // A new PageFormat is portrait, so the configured width and height apply as given.
            PageFormat pageFormat = new PageFormat();
            pageFormat.setPaper(paper);
            job.setPrintable(new PDFPrintable(document, printerConfig.getScaling()), pageFormat);
        } else {
            job.setPrintable(new PDFPrintable(document, printerConfig.getScaling()));
        }

        logger.info("Printing with printer : " + service.getName());
        // Blocks until the job is handed to the print system; the document is closed only
        // afterwards because PDFPrintable reads its pages during printing.
        job.print(aset);
        document.close();
    }

    /**
     * Sends the PDF bytes directly to the default print service as a PDF document flavor, so the
     * printer or its driver must accept PDF itself. If no default printer exists, the method
     * returns without doing anything.
     */
    private void print0(byte[] data) throws PrintException, IOException {
        String jobName = "print-" + System.currentTimeMillis();
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        if (service != null) {

            MediaSize mediaSize = null;
            MediaSizeName mediaSizeName = null;
            // The two lists run in parallel by index, so entry i of one names the size held in
            // entry i of the other; keep them aligned.
            List<MediaSizeName> mediaSizeNameList = List.of(MediaSizeName.ISO_A4, MediaSizeName.ISO_A5
                    , MediaSizeName.ISO_A6, MediaSizeName.ISO_A7
                    , MediaSizeName.ISO_A8, MediaSizeName.ISO_A9, MediaSizeName.ISO_A10);
            List<MediaSize> mediaSizeList = List.of(MediaSize.ISO.A4, MediaSize.ISO.A5
                    , MediaSize.ISO.A6, MediaSize.ISO.A7
                    , MediaSize.ISO.A8, MediaSize.ISO.A9, MediaSize.ISO.A10);
            // Picks the first size from A4 down to A10 that the printer supports.
            for (int i = 0; i < mediaSizeNameList.size(); i++) {
                if (service.isAttributeValueSupported(mediaSizeNameList.get(i), null, null)) {
                    mediaSize = mediaSizeList.get(i);
                    break;
                }
            }
            // Used only when none of the ISO A sizes matched: takes the first media size name the
            // printer reports and logs each media value it checks.
            if (mediaSize == null) {
                Media[] medias = (Media[]) service.getSupportedAttributeValues(Media.class, null, null);
                for (int count = 0 ; count < medias.length ; count++) {
                    Media media = medias[count];

                    System.out.println(media.getClass().getSimpleName() +" : "+media.getName()+" : " +media.getValue() +": "+media.toString());
                    if (media instanceof MediaSizeName) {
                        mediaSizeName = (MediaSizeName) media;
                        mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);
                        break;
                    }
                }
            }

            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
            aset.add(new Copies(1));
            // Only the fallback loop sets mediaSizeName, so a media attribute is requested only
            // when no A4–A10 size matched.
            if (mediaSizeName != null) {
                aset.add(mediaSizeName);
            }
            aset.add(Sides.ONE_SIDED);
            aset.add(PrintQuality.HIGH);
            aset.add(new JobName(jobName, null));

            DocFlavor myFormat = DocFlavor.BYTE_ARRAY.PDF;
            logger.info("Detecting supported flavor");
            logger.info("Printing with printer : " + service.getName());


            Doc doc = new SimpleDoc(data, myFormat, null);

            // Print the job according to specified attributes
            DocPrintJob docPrintJob = service.createPrintJob();
            docPrintJob.print(doc, aset);
        }
    }

    /**
     * Renders every page at 300 DPI in RGB and encodes it with the given image format, returning
     * one byte array per page in page order. A document with no pages gives an empty list.
     */
    private List<byte[]> generateImagesFromPDF(byte[] data, String extension)
            throws IOException {
        PDDocument document = PDDocument.load(data);
        PDFRenderer pdfRenderer = new PDFRenderer(document);
        List<byte[]> images = new ArrayList<>();
        for (int page = 0; page < document.getNumberOfPages(); ++page) {
            BufferedImage bim = pdfRenderer.renderImageWithDPI(page, 300,
                    ImageType.RGB);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The DPI is passed again so the encoded image carries the same resolution as the
            // render.
            ImageIOUtil.writeImage(bim, extension, bos, 300);

            images.add(bos.toByteArray());
        }
        document.close();
        return images;
    }
}
