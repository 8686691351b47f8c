// Stand-in for NeoForge's AttachmentType (host API; see README).
package net.neoforged.neoforge.attachment;

public final class AttachmentType<T> {
}
