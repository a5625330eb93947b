// Quad whose texture coordinate is turned and flipped by m:
// t = 0.5 + (m.x * p.x + m.z * p.y, m.y * p.y + m.w * p.x).
attribute vec2 p;
uniform vec4 m;
varying vec2 t;
void main() {
    t = vec2(0.5) + vec2(m.x * p.x + m.z * p.y, m.y * p.y + m.w * p.x);
    gl_Position = vec4(p, 0.0, 1.0);
}
