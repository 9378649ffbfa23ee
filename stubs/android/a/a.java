// Stand-in for the build-time lint annotation the code names under an obfuscated name
// (@android.a.a(a = "NewApi") on ActivityBase): it only marks code and has no effect at run time.
package android.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface a {
    String[] a();
}
