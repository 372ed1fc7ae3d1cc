package biz.garvoza.nativeMap;

/**
 * The EGL surface format the map views ask for (colour bits, depth, stencil, multisampling).
 */
public class FatosMapEGLConfig {
    public int red = 8;
    public int green = 8;
    public int blue = 8;
    public int alpha = 8;
    public int depth = 16;
    public int stencil = 8;
    public int multisample = 0;
}
