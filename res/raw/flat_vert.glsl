// Flat shading: the face normal, turned into eye space, lights the colour from the viewer.
attribute vec3 position;
attribute vec3 normal;
uniform mat4 mvp_matrix;
uniform mat4 itmv_matrix;
uniform vec4 material_color;
varying vec4 color;

void main() {
    vec3 n = normalize((itmv_matrix * vec4(normal, 0.0)).xyz);
    float light = 0.3 + 0.7 * abs(n.z);
    color = vec4(material_color.rgb * light, material_color.a);
    gl_Position = mvp_matrix * vec4(position, 1.0);
}
