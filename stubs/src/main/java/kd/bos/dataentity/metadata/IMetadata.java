// Stand-in for the platform's metadata base interface: only the name the callers read.
package kd.bos.dataentity.metadata;

public interface IMetadata {

    String getName();
}
