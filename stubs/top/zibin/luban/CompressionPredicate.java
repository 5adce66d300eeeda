// Stand-in for the Luban image compression library (not served here): see Luban.
package top.zibin.luban;

/** Says whether the picture at a path is compressed. */
public interface CompressionPredicate {
  boolean apply(String path);
}
