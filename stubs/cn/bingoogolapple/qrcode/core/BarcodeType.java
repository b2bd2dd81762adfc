// Stand-in for BGAQRCode-Android (cn.bingoogolapple:bga-qrcode-zxing:1.3.7, not served): which
// codes a QRCodeView looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** Every format zxing reads. */
    ALL,
    /** Two-dimensional codes: QR code, Data Matrix, Aztec, PDF417. */
    TWO_DIMENSION,
    /** The formats given in the hints passed to setType. */
    CUSTOM
}
