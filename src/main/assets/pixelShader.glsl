#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform sampler2D u_lightmap;
// rgb: the ambient colour, a: its intensity
uniform vec4 ambientColor;
uniform vec2 resolution;

void main() {
    vec4 diffuse = texture2D(u_texture, v_texCoords);
    vec3 light = texture2D(u_lightmap, gl_FragCoord.xy / resolution).rgb;
    vec3 lit = ambientColor.rgb * ambientColor.a + light;
    gl_FragColor = v_color * vec4(diffuse.rgb * lit, diffuse.a);
}
