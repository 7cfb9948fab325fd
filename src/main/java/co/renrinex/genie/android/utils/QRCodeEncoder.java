/*
 * Encodes a string as a QR code with ZXing and shows it in an ImageView. The BitMatrix from
 * QRCodeWriter is copied cell by cell into an int pixel array, black for set cells and white
 * otherwise. That array becomes an ARGB_8888 bitmap set on the view. On a WriterException the
 * message is logged and the view keeps its old image.
 */
package co.renrinex.genie.android.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a text as a qr-code image (ZXing).
 */
public class QRCodeEncoder {

    private static final String TAG = QRCodeEncoder.class.getSimpleName();

    public static void generateQRCode(String content, ImageView imageView, int width, int height) {
        try {
            // width and height are the size asked for in pixels. The bitmap takes the matrix's
            // real size instead.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            // The matrix is larger than asked when the code needs more room.
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    // Pixels are stored row by row. With a matrix 200 wide, cell (5, 3) goes to
                    // index 3 * 200 + 5 = 605.
                    pixels[y * matrixWidth + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
            // The stride equals the matrix width because the rows in the array are packed with no
            // gap between them.
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
            // This sets the view directly, so the method has to be called on the UI thread.
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.e(TAG, "Qr-code not generated: " + e.getMessage());
        }
    }
}
