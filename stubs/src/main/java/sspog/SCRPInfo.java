// Stand-in for the attestation service library's secure-card-reader-PIN info (sspog.SCRPInfo), not served.
// Callers here only pass it on (ScrpAdapterStub returns null), so it holds nothing.
package sspog;

public class SCRPInfo {
}
