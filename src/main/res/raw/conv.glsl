// Camera or video frame (external texture) to RGBA.
#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES s;
varying vec2 t;
void main() {
    gl_FragColor = texture2D(s, t);
}
