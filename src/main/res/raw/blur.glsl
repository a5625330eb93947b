// One direction of the tilt-shift blur. y is the focus line (-1 top to 1 bottom), z the half
// height of the sharp band, o the step of this pass. The step grows with the distance beyond
// the band, so the picture gets softer further from the line.
precision mediump float;
uniform sampler2D s;
uniform vec2 o;
uniform float y;
uniform float z;
varying vec2 t;
varying vec2 q;
void main() {
    float a = max(abs(q.y + y) - z, 0.0);
    vec2 d = o * a * 2.0;
    gl_FragColor = texture2D(s, t - 2.0 * d) * 0.1
                 + texture2D(s, t - d) * 0.2
                 + texture2D(s, t) * 0.4
                 + texture2D(s, t + d) * 0.2
                 + texture2D(s, t + 2.0 * d) * 0.1;
}
