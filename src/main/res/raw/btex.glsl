// Quad for the blur: passes the texture coordinate and the position (-1 to 1).
attribute vec2 p;
varying vec2 t;
varying vec2 q;
void main() {
    t = p * 0.5 + 0.5;
    q = p;
    gl_Position = vec4(p, 0.0, 1.0);
}
