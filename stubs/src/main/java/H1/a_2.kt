// Adapter for kotlin stdlib helpers (obfuscated name H1.a_2): l0 is File.writeText, j0 is until.
package H1

import java.io.File

object a_2 {
    @JvmStatic fun l0(file: File, text: String) = file.writeText(text)
    @JvmStatic fun j0(from: Int, to: Int): K1.b_2 = K1.b_2(from until to)
}
