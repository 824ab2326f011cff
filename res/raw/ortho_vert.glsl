// The canvas quad: position is already in clip space.
attribute vec3 position;
attribute vec2 texture_coordinates;
varying vec2 uv;

void main() {
    uv = texture_coordinates;
    gl_Position = vec4(position, 1.0);
}
