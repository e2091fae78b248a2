// Stand-in for an unidentified library type (DEPS.md §3): LivePlayActivity implements the nested interface, which has no members.
package oO0.oO0;

public class o0 {
    public interface oO00O {
    }
}
