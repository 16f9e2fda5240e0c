#!/usr/bin/env python3
"""Writes a plain placeholder PNG: one solid shape on a transparent ground.

Usage: placeholder_png.py <out.png> <#RRGGBB> [size=48] [shape=rect|circle|round]
Used once, by hand, for the art the first commit names and does not ship; the PNGs are committed.
"""
import struct, sys, zlib


def png(path, colour, size=48, shape="rect"):
    r, g, b = (int(colour.lstrip("#")[i:i + 2], 16) for i in (0, 2, 4))
    rows = []
    c = (size - 1) / 2.0
    for y in range(size):
        row = bytearray([0])
        for x in range(size):
            if shape == "circle":
                inside = (x - c) ** 2 + (y - c) ** 2 <= (size / 2.0) ** 2
            elif shape == "round":
                k = size / 5.0
                dx = max(k - x, 0, x - (size - 1 - k))
                dy = max(k - y, 0, y - (size - 1 - k))
                inside = dx * dx + dy * dy <= k * k
            else:
                inside = True
            row += bytes([r, g, b, 255 if inside else 0])
        rows.append(bytes(row))
    raw = zlib.compress(b"".join(rows), 9)

    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xffffffff)

    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n")
        f.write(chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0)))
        f.write(chunk(b"IDAT", raw))
        f.write(chunk(b"IEND", b""))


if __name__ == "__main__":
    args = sys.argv[1:]
    png(args[0], args[1], int(args[2]) if len(args) > 2 else 48, args[3] if len(args) > 3 else "rect")
